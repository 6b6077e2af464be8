package com.cyvalio.sdk.core.accountlogin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.core.callback3.FailableCallback;

/**
 * Shows one agreement page (user agreement or privacy policy) in a web view under its title. The
 * agree button reports onSuccess, the disagree button onFailed, and the close button or back
 * onCancel; each passes the page url and closes the dialog.
 */
public class WebPageDialog extends Dialog {

    public Context context;
    public String title;
    public String url;
    public FailableCallback callback;

    public View contentView;
    public TextView titleView;
    public View closeView;
    public WebView webView;
    public Button agreeButton;
    public Button disagreeButton;

    public WebPageDialog(Context context, String title, String url, FailableCallback callback) {
        super(context, ResUtil.getStyleId(context, "mqaw_login_dialog"));
        this.context = context;
        this.title = title;
        this.url = url;
        this.callback = callback;

        setCanceledOnTouchOutside(false);

        contentView = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, "mqaw_dialog_web_page"), null);
        setContentView(contentView);

        titleView = (TextView) findViewById(ResUtil.getId(context, "mqaw_web_page_title"));
        closeView = findViewById(ResUtil.getId(context, "mqaw_web_page_close"));
        webView = (WebView) findViewById(ResUtil.getId(context, "mqaw_web_page_webview"));
        agreeButton = (Button) findViewById(ResUtil.getId(context, "mqaw_web_page_agree"));
        disagreeButton = (Button) findViewById(ResUtil.getId(context, "mqaw_web_page_disagree"));

        titleView.setText(title);

        webView.setWebViewClient(new WebViewClient());
        if (!StringUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(true);
            }
        });
        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(false);
            }
        });
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (WebPageDialog.this.callback != null) {
                    WebPageDialog.this.callback.onCancel(WebPageDialog.this.url);
                }
            }
        });
    }

    public void finish(boolean agreed) {
        dismiss();
        if (callback != null) {
            if (agreed) {
                callback.onSuccess(url);
            } else {
                callback.onFailed(url);
            }
        }
    }
}
