/*
 * Shows a web page in a dialog that cannot be cancelled, with a close button, sized relative to
 * the screen. onCreate inflates the layout, wires the close button and installs a layout listener
 * that resizes the content view. It then configures the WebView and loads the URL passed to the
 * constructor. Links clicked inside the page go through a WebViewClient that keeps web links in
 * the WebView and hands other schemes to an installed app when one can open them.
 */
package com.cyvalio.sdk.core.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.core.login.AccountStore;
import com.cyvalio.sdk.core.response.UserRegResult;
import com.cyvalio.sdk.core.util.AsyncTaskBase;

import java.util.List;

public class NoticeDialog extends Dialog {
    private Activity activity;

    private String url;
    private WebView webView;
    private AccountStore dataHelper;
    private View contentView;
    private ImageView closeButton;
    private AsyncTaskBase<UserRegResult> callback = null;

    /**
     * The dialog theme comes from the mqaw_notice_dialog style resource, which is looked up by
     * name at runtime.
     */
    public NoticeDialog(Activity activity, String url) {
        super(activity, ResUtil.getStyleId(activity, "mqaw_notice_dialog"));
        this.activity = activity;
        this.url = url;
        dataHelper = new AccountStore(activity.getBaseContext());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWebView();
    }

    /**
     * 初始化社区界面
     */
    public final void initWebView() {
        contentView = LayoutInflater.from(getContext()).inflate(
                ResUtil.getLayoutId(activity, "mqaw_bbs_view"), null);

        closeButton = (ImageView) contentView.findViewById(ResUtil.getId(activity, "mqaw_back"));
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The layout listener is attached right after the view is set, so the first layout pass
        // already applies the size caps.
        setContentView(contentView);
        observeLayoutSize(contentView);
        // Neither a touch outside nor the back key closes the dialog, so from the UI it closes
        // through the close button's dismiss.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        webView = (WebView) contentView.findViewById(ResUtil.getId(activity, "mqaw_bbs_webview"));
        webView.getSettings()
                .setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDatabaseEnabled(false);
        webView.getSettings().setDomStorageEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setDomStorageEnabled(true);
        // Mixed content mode exists from API 21, hence the version check; compatibility mode lets
        // an HTTPS page load some HTTP resources.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings()
                    .setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every branch returns true, so the WebView never follows a link on its own: each
                // link is either loaded here explicitly or opened in another app.
                if (url.startsWith("http") || url.startsWith("https")
                        || url.startsWith("ftp")) {
                    view.loadUrl(url);
                    return true;
                } else {
                    Uri parse = Uri.parse(url);
                    String host = parse.getHost();
                    String scheme = parse.getScheme();
                    // A URL without a host or scheme is not offered to other apps and is loaded in
                    // place.
                    if (StringUtils.isEmpty(host) || StringUtils.isEmpty(scheme)) {
                        view.loadUrl(url);
                        return true;
                    }
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, parse);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Clearing the component and selector leaves the intent to be resolved
                        // only by its action, category and data, so only activities that declare
                        // themselves browsable for that URI can match.
                        intent.setComponent(null);
                        intent.setSelector(null);
                        List<ResolveInfo> queryIntentActivities = getActivity().getPackageManager()
                                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                        // If no activity matches, or the query or launch throws, control falls
                        // through to loading the URL in the WebView.
                        boolean isInstallApp = queryIntentActivities.size() > 0;
                        if (isInstallApp) {
                            getActivity().startActivity(intent);
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    view.loadUrl(url);
                    return true;
                }
            }
        });

        webView.loadUrl(url);
    }

    /**
     * 监控布局尺寸大小，以调整对话框尺寸
     */
    private void observeLayoutSize(View view) {
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                // The caps depend on orientation: landscape allows 50% of the screen width and 80%
                // of its height, portrait 70% and 60%. For example, a 1080 by 1920 portrait
                // display gives a 756 px width cap and a 1152 px height cap.
                boolean isPortrait = getContentView().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
                int height = v.getHeight();
                int width = v.getWidth();
                WindowManager w = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
                int maxWidth = (int) (0.5 * w.getDefaultDisplay().getWidth());
                int maxHeight = (int) (0.8 * w.getDefaultDisplay().getHeight());
                if (isPortrait) {
                    maxWidth = (int) (0.7 * w.getDefaultDisplay().getWidth());
                    maxHeight = (int) (0.6 * w.getDefaultDisplay().getHeight());
                }
                // A view narrower than the cap is widened to the cap, and a wider one is
                // narrowed to the cap. Height at or over the cap is clamped, and below it gets
                // WRAP_CONTENT. Once width equals the cap and height is within it, this check
                // fails, so the relayout triggered by setLayoutParams does not repeat the resize.
                if (width != maxWidth || height > maxHeight) {
                    width = maxWidth;
                    if (height < maxHeight) {
                        height = FrameLayout.LayoutParams.WRAP_CONTENT;
                    } else {
                        height = maxHeight;
                    }
                    v.setLayoutParams(new FrameLayout.LayoutParams(width, height));
                }
            }
        });
    }

    private View getContentView() {
        return contentView;
    }

    private Activity getActivity() {
        return activity;
    }
}
