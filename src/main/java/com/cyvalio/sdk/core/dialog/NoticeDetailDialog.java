package com.cyvalio.sdk.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;

/**
 * 公告详情：可滚动的公告正文（HTML），带关闭按钮。
 */
public class NoticeDetailDialog extends Dialog {

    public NoticeDetailDialog(Activity activity, String content) {
        super(activity, ResUtil.getStyleId(activity, "mqaw_material_dialog"));
        View root = LayoutInflater.from(activity).inflate(ResUtil.getLayoutId(activity, "mqaw_notice_detail_dialog"), null);
        setContentView(root);

        TextView contentView = (TextView) root.findViewById(ResUtil.getId(activity, "mqaw_notice_detail_content"));
        contentView.setText(Html.fromHtml(content));
        contentView.setMovementMethod(LinkMovementMethod.getInstance());

        root.findViewById(ResUtil.getId(activity, "mqaw_notice_detail_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 宽为屏幕短边的 85%，高为其 80%
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int side = Math.min(dm.widthPixels, dm.heightPixels);
        getWindow().setLayout((int) (side * 0.85f), (int) (side * 0.8f));
    }
}
