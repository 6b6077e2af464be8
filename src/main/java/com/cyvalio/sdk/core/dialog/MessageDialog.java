package com.cyvalio.sdk.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;

/**
 * 消息提示框（布局 mqaw_dialog，不用其标题）：一段文字，下方“取消”“确定”两个按钮。
 * 两个按钮默认都只关闭对话框，调用方可通过 getPositiveButton / getNegativeButton 取到按钮另设点击事件。
 * 返回键和点击外部不能关闭。
 */
public class MessageDialog extends Dialog {

    private final TextView messageView;
    private final TextView positiveButton;
    private final TextView negativeButton;

    public MessageDialog(Context context, CharSequence message) {
        super(context, ResUtil.getStyleId(context, "mqaw_material_dialog"));
        View root = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, "mqaw_dialog"), null);
        setContentView(root);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        root.findViewById(ResUtil.getId(context, "mqaw_dialog_tvDialogTitle")).setVisibility(View.GONE);
        messageView = (TextView) root.findViewById(ResUtil.getId(context, "mqaw_dialog_tvDialogContent"));
        positiveButton = (TextView) root.findViewById(ResUtil.getId(context, "mqaw_dialog_btnDialogConfirm"));
        negativeButton = (TextView) root.findViewById(ResUtil.getId(context, "mqaw_dialog_btnDialogCancel"));
        messageView.setText(message);

        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        };
        positiveButton.setOnClickListener(close);
        negativeButton.setOnClickListener(close);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        getWindow().setLayout((int) (Math.min(dm.widthPixels, dm.heightPixels) * 0.85f), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * “确定”按钮
     */
    public TextView getPositiveButton() {
        return positiveButton;
    }

    /**
     * “取消”按钮
     */
    public TextView getNegativeButton() {
        return negativeButton;
    }
}
