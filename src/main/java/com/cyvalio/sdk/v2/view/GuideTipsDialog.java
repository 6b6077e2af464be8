package com.cyvalio.sdk.v2.view;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;

/**
 * 引导提示框：在网页视图中打开服务器下发的提示页面，带关闭按钮。
 */
public class GuideTipsDialog extends Dialog {

    public GuideTipsDialog(Activity activity, String url) {
        super(activity, ResUtil.getStyleId(activity, "mqaw_material_dialog"));
        View root = LayoutInflater.from(activity).inflate(ResUtil.getLayoutId(activity, "mqaw_guide_tips_dialog"), null);
        setContentView(root);
        setCanceledOnTouchOutside(false);

        WebView webView = (WebView) root.findViewById(ResUtil.getId(activity, "mqaw_guide_tips_web"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);

        root.findViewById(ResUtil.getId(activity, "mqaw_guide_tips_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 宽为屏幕短边的 85%，高为其 70%
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int side = Math.min(dm.widthPixels, dm.heightPixels);
        getWindow().setLayout((int) (side * 0.85f), (int) (side * 0.7f));
    }
}
