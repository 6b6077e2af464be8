/*
 * Hosts a payment web page in a WebView and turns the page's navigations into in-view loads or
 * launches of external apps. launch() stores the result callback in a static field and passes the
 * URL, POST body, referer, pay type and order id as Intent extras, which onCreate reads back into
 * instance fields. setupWebView then picks one of three WebViewClient setups by payType and calls
 * loadPage. Cancellation from the back key, the close button or the dialogs all goes through
 * onBackPressed, which reports a cancelled PayResult. Handing off to the alipay or weixin schemes
 * usually finishes the activity.
 */
package com.cyvalio.sdk.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.basecommon.mui.dialog.WaitingLoadDialog;
import com.cyvalio.sdk.core.config3.UrlConfig;
import com.cyvalio.sdk.core.dialog.DialogHelper;
import com.cyvalio.sdk.core.pay.PayJsBridge;
import com.cyvalio.sdk.core.payresult.PayResult;
import com.cyvalio.sdk.core.result.ResultCallback;
import com.cyvalio.sdk.core.vcode.CaptchaJsBridge;
import com.cyvalio.sdk.v2.widget.dialog.materialdialog.DialogAction;
import com.cyvalio.sdk.v2.widget.dialog.materialdialog.MaterialDialog;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class WebViewActivity extends Activity implements View.OnClickListener {

	/**
	 * Set by launch before the activity starts and read by the JS bridges and onBackPressed, so it
	 * must be assigned before onCreate runs. Because it is static, a later launch replaces it for
	 * any instance still open.
	 */
	public static ResultCallback payCallback;
	
	public WebView webView;

	public static String EXTRA_URL = "url";
	public static String EXTRA_TITLE = "title";
	public static String EXTRA_PAYMENT_ID = "paymentId";
	public static String EXTRA_REFERER = "referer";
	public static String EXTRA_ORDER_ID = "orderId";

	public static String EXTRA_REQ_BODY = "req_body";
	/**
	 * Also used as the name of the JavaScript object exposed to the page by
	 * addJavascriptInterface.
	 */
	public static String EXTRA_JS_BRIDGE = "jsBridge";

	public String url;

	public String referer;

	/**
	 * Read from EXTRA_PAYMENT_ID with default 0. It selects the branch in setupWebView, and the
	 * value 22 forces the referer handling in every URL interceptor.
	 */
	public int payType;

	public RelativeLayout closeButton;

	public String requestBody;

	public String orderId;

	/**
	 * Guards the one-time referer redirect page on Android 4.4.3 and 4.4.4. setupWebView resets it
	 * to true, and the first redirect clears it, so later interceptions return false without
	 * building the page again.
	 */
	public boolean baseUrlPending = true;

	public Dialog loadingDialog;

	/**
	 * If url is already a weixin link, it is handed to openWeChatUrl, which finishes the activity.
	 * The client installed here forwards weixin links and applies referer handling to matching
	 * http(s) links. Every other URL returns true, so the WebView does not load it.
	 */
	public final void setupWeChatClient() {
		if (url.startsWith("weixin://")) {
			openWeChatUrl(url);
		}
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				DialogHelper.dismiss(WebViewActivity.this.loadingDialog);
			}

			public void onPageStarted(WebView view, String arg1,
									  android.graphics.Bitmap arg2) {
				super.onPageStarted(view, arg1, arg2);
			}

			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, String url) {

				// There is no return here, so after the handoff control reaches the final return
				// true.
				if (url.startsWith("weixin://")) {
					openWeChatScheme(WebViewActivity.this, url);
				}

				//处理http&https开头的链接
				if (url.startsWith("http") || url.startsWith("https")) {
					//保证REFERER兼容
					if (url.contains("wx.tenpay.com") ||
							WebViewActivity.this.getPayType(WebViewActivity.this) == 22 ) {
						// The release string is compared exactly, so for example "4.4.2" takes the
						// header branch below.
						String sysVersion = Build.VERSION.RELEASE;
						if ("4.4.3".equals(sysVersion) || "4.4.4".equals(sysVersion)) {
							if (baseUrlPending) {
								//baseUrl填写成相应的referer网址
								view.loadDataWithBaseURL(WebViewActivity.this.getReferer(WebViewActivity.this),
										"<script>window.location.href=\"" + url + "\";</script>", "text/html", "utf-8", null);
								baseUrlPending = false;
							}
							return false;
						} else {
							// On other releases the URL is reloaded here with an explicit Referer
							// header, and true tells the WebView not to load it a second time.
							Map<String, String> extraHeaders = new HashMap<String, String>(1);
							extraHeaders.put("Referer", WebViewActivity.this.getReferer(WebViewActivity.this));
							view.loadUrl(url, extraHeaders);
							return true;
						}
					}
				}

				return true;
			}
		});

	}

    /**
     * Reports code "1" with the localized cancel message when a callback is set. The activity
     * finishes in both cases. The close button, both dialog buttons that cancel, and a failed
     * weixin launch all reuse this path.
     */
    @Override
    public void onBackPressed() {
    	//用户取消支付
    	if(payCallback != null){
    		String msg=this.getResources().getString(ResUtil.getStringId(this, "mqaw_operate_cancelled"));
			PayResult payResult = new PayResult("1", msg, "", "");
    		payCallback.onResult(payResult);
    		finish();
    	}
    	finish();
    }
    
	@Override
	public void onClick(View v) {
		// Both the back and the close view ids lead to the same cancellation.
		if(v.getId() == ResUtil.getId(this, "mqaw_pay_back") ){
			this.onBackPressed();
		}else if(v.getId() == ResUtil.getId(this, "mqaw_close_black")){
			this.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the window feature request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
		{
			// On API 28 and up the content is drawn fullscreen and into the display cutout along
			// the short edges.
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_FULLSCREEN);

			getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		}

		// Resource ids are looked up by name at runtime through ResUtil, so a renamed resource
		// only fails when this line runs.
		setContentView(ResUtil.getLayoutId(this,"mqaw_pay_web_activity"));

		webView = (WebView) findViewById(ResUtil.getId(this,"mqaw_pay_wv"));

		Intent intent = getIntent();

		url = intent.getStringExtra(EXTRA_URL);

		referer = intent.getStringExtra(EXTRA_REFERER);

		// A missing extra gives 0, which falls into the generic branch of setupWebView.
		payType = intent.getIntExtra(EXTRA_PAYMENT_ID, 0);

		requestBody = intent.getStringExtra(EXTRA_REQ_BODY);

		orderId = intent.getStringExtra(EXTRA_ORDER_ID);

		// loadPage runs inside this call, so the request starts before the dialog below is shown.
		// Each client dismisses the dialog in onPageFinished.
		setupWebView();

		// The cancel listener is empty, so cancelling the dialog leaves the activity and the page
		// as they are.
		loadingDialog = WaitingLoadDialog.showLoadingDialog(this, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
	}

	@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
	public final void setupWebView() {
		// Reset so that the 4.4.3/4.4.4 redirect can fire once for each setup.
		baseUrlPending = true;
		// With LOAD_NO_CACHE, every load goes to the network.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		closeButton = (RelativeLayout)findViewById(ResUtil.getId(this, "mqaw_close_black"));
		closeButton.setOnClickListener(this);

		Map<String, String> extraHeaders = new HashMap<String, String>();
		extraHeaders.put("Referer", referer);

		// 1001 uses the resized layout with CaptchaJsBridge. 10 and 11 use PayJsBridge with
		// setupBasicWebView. Any other value, for example 22 or the default 0, uses PayJsBridge
		// with the client defined inline below.
		if (payType == 1001) {
			setupPayWebLayout();
		} else if (payType == 11 || payType == 10) {
			//设置jsbridge，用于处理返回的数据
			webView.addJavascriptInterface(new PayJsBridge(this, payCallback),
					EXTRA_JS_BRIDGE);
			setupBasicWebView();
		} else {
			closeButton.setVisibility(View.VISIBLE);
			//设置jsbridge，用于处理返回的数据
			webView.addJavascriptInterface(new PayJsBridge(this, payCallback),
					EXTRA_JS_BRIDGE);
			webView.setWebChromeClient(new WebChromeClient());
			// Routes URLs the same way as the client in setupBasicWebView, except that launching a
			// generic scheme does not finish the activity.
			webView.setWebViewClient(new WebViewClient() {

				public String lastPackage;

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					DialogHelper.dismiss(WebViewActivity.this.loadingDialog);
				}

                public void onPageStarted(WebView arg0, String arg1,
						android.graphics.Bitmap arg2) {
                    super.onPageStarted(arg0, arg1, arg2);
                }

				@Override
				public boolean shouldOverrideUrlLoading(final WebView view, String url) {
					if (!url.startsWith("http") && !url.startsWith("https")
							&& !url.startsWith("ftp")) {
						Uri uri = Uri.parse(url);
						String host = uri.getHost();
						String schema = uri.getScheme();

						//处理intent://链接
						if (url.startsWith("intent://")) {
							try {
								// The component and selector from the link are cleared and
								// BROWSABLE is added, so only activities that accept browsable
								// VIEW intents can be started, not an explicit component named in
								// the link. lastPackage is only stored.
								Intent intent = Intent.parseUri(url,
										Intent.URI_INTENT_SCHEME);
								intent.addCategory(Intent.CATEGORY_BROWSABLE);
								intent.setComponent(null);
								intent.setSelector(null);
								lastPackage = intent.getPackage();
								WebViewActivity.this.startActivity(intent);
								return true;
							} catch (URISyntaxException | ActivityNotFoundException e) {
								e.printStackTrace();
								return true;
							}
						}

                        // Any URL starting with "alipays:" also starts with "alipay", so the
                        // second test alone decides this branch.
                        if (url.startsWith("alipays:") || url.startsWith("alipay")){
							WebViewActivity.openAlipayScheme(WebViewActivity.this, url);
						} else if (url.startsWith("weixin://")) {
							WebViewActivity.openWeChatScheme(WebViewActivity.this, url);
						} else if (!StringUtils.isEmpty(host) && !StringUtils.isEmpty(schema)) {
							try {
								Intent intent = new Intent(Intent.ACTION_VIEW, uri);
								WebViewActivity.this.startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					} else {
						//处理http&https开头的链接
						//保证REFERER兼容
						if (url.contains("wx.tenpay.com") ||
								WebViewActivity.this.getPayType(WebViewActivity.this) == 22 ) {
							String sysVersion = Build.VERSION.RELEASE;
							if ("4.4.3".equals(sysVersion) || "4.4.4".equals(sysVersion)) {
								if (baseUrlPending) {
									//baseUrl填写成相应的referer网址
									view.loadDataWithBaseURL(WebViewActivity.this.getReferer(WebViewActivity.this),
											"<script>window.location.href=\"" + url + "\";</script>", "text/html", "utf-8", null);
									baseUrlPending = false;
								}
								return false;
							} else {
								Map<String, String> extraHeaders = new HashMap<>(1);
								extraHeaders.put("Referer", WebViewActivity.this.getReferer(WebViewActivity.this));
								view.loadUrl(url, extraHeaders);
								return true;
							}
						}else{
							// Other web links are loaded in this WebView explicitly, and true is
							// returned because the load is issued here.
							view.loadUrl(url);
							return true;
						}
					}

					return true;
				}
			});
		}

		loadPage(url, requestBody, referer);

	}

	/**
	 * A non-empty body takes priority and is POSTed as the body's bytes, with no referer header.
	 * Otherwise a non-empty referer is sent as a header, and otherwise a plain GET is made.
	 * openQrPage passes nulls, so it always takes the plain GET.
	 */
	public final void loadPage(String pageUrl, String reqBody, String referer) {
		if (!StringUtils.isEmpty(reqBody)) {
			try {
				webView.postUrl(pageUrl, reqBody.getBytes());
			} catch (Exception e) {

				e.printStackTrace();
			}
		} else if (!StringUtils.isEmpty(referer)) {
			Map<String, String> extraHeaders = new HashMap<String, String>();
			extraHeaders.put("Referer", referer);
			webView.loadUrl(pageUrl, extraHeaders);
		} else {
			webView.loadUrl(pageUrl);
		}
	}
	
	
	/**
	 * Used for pay types 10 and 11. On API 21 and up, mixed content is blocked. This client
	 * dismisses the dialog through WaitingLoadDialog.dismissLoadingDialog, not through the
	 * loadingDialog field.
	 */
	public final void setupBasicWebView() {
		closeButton.setVisibility(View.VISIBLE);
		webView.getSettings().setDomStorageEnabled(true);

		webView.getSettings().setBlockNetworkImage(false);
		webView.setWebChromeClient(new WebChromeClient());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}

		webView.setWebViewClient(new WebViewClient() {
			public String lastPackage;


			// Tries the market scheme first and falls back to the web store page only when no
			// market app resolves.
			public final void openMarket(String packageName) {
				try {
					WebViewActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packageName)));
				} catch (ActivityNotFoundException noMarket) {
			    	WebViewActivity.this.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id="+packageName)));
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				WaitingLoadDialog.dismissLoadingDialog();
			}

            public void onPageStarted(WebView arg0, String arg1,
					Bitmap arg2) {
                super.onPageStarted(arg0, arg1, arg2);
            }

			@Override
			public void onReceivedError(WebView view, int errorCode, String
					description, String failingUrl) {
				// Only prints the error code, so the WebView keeps whatever it rendered for the
				// failure.
				System.out.println(errorCode);
			}

			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, String url) {
				if (!url.startsWith("http") && !url.startsWith("https")
						&& !url.startsWith("ftp")) {
					Uri uri = Uri.parse(url);
					String host = uri.getHost();
					String schema = uri.getScheme();

					//处理intent://链接
					if (url.startsWith("intent://")) {
						try {
							Intent intent = Intent.parseUri(url,
									Intent.URI_INTENT_SCHEME);
							intent.addCategory(Intent.CATEGORY_BROWSABLE);
							intent.setComponent(null);
							intent.setSelector(null);
							lastPackage = intent.getPackage();
							WebViewActivity.this.startActivity(intent);
							return true;
						} catch (URISyntaxException | ActivityNotFoundException e) {
							e.printStackTrace();
							return true;
						}
					}

					if (url.startsWith("alipays:") || url.startsWith("alipay")){
						WebViewActivity.openAlipayScheme(WebViewActivity.this, url);
					} else if (url.startsWith("weixin://")) {
						WebViewActivity.openWeChatScheme(WebViewActivity.this, url);
					} else if ( !StringUtils.isEmpty(host) && !StringUtils.isEmpty(schema) ) {
						try {
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							WebViewActivity.this.startActivity(intent);
							if (WebViewActivity.this != null) {
								WebViewActivity.this.finish();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					//处理http&https开头的链接
					//保证REFERER兼容
					if (url.contains("wx.tenpay.com") ||
							WebViewActivity.this.getPayType(WebViewActivity.this) == 22 ) {
						String sysVersion = Build.VERSION.RELEASE;
						if ("4.4.3".equals(sysVersion) || "4.4.4".equals(sysVersion)) {
							if (baseUrlPending) {
								//baseUrl填写成相应的referer网址
								view.loadDataWithBaseURL(WebViewActivity.this.getReferer(WebViewActivity.this),
										"<script>window.location.href=\"" + url + "\";</script>", "text/html", "utf-8",null);
								baseUrlPending = false;
							}
							return false;
						} else {
							Map<String, String> extraHeaders = new HashMap<>(1);
							extraHeaders.put("Referer", WebViewActivity.this.getReferer(WebViewActivity.this));
							view.loadUrl(url, extraHeaders);
							return true;
						}
					}else {
						view.loadUrl(url);
						return true;
					}
				}

				return true;
			}
		});
	}

    /**
     * Dismisses the loading dialog and shows a dialog that cannot be cancelled, with three
     * choices. Install opens the download page and cancels. Use QR code loads the QR page for url
     * in this WebView. Cancel goes through onBackPressed.
     */
    public final void showAlipayInstallDialog(final String url) {
    	DialogHelper.dismiss(loadingDialog);
        String message = "未检测到支付宝客户端，请安装后重试。";
        String posBtnText = "立即安装";
        String negBtnText = "取消";
        String neutralBtnText = "使用二维码";

        new MaterialDialog.Builder(this)
                .content(message)
                .positiveText(posBtnText).negativeText(negBtnText).neutralText(neutralBtnText)
                .cancelable(false)
                .onPositive((dialog, which) -> WebViewActivity.this
						.onPositiveClick(dialog, which))
                .onNeutral((dialog, which) -> WebViewActivity.this
						.openQrPage(url, dialog, which))
                .onNegative((dialog, which) -> WebViewActivity.this
						.onNegativeClick(dialog, which)).show();
    }
	
	/**
	 * Resizes the page container to the mqaw_base_width/height dimensions and exposes
	 * CaptchaJsBridge. Its interceptor loads web and ftp links in place and hands other links that
	 * have both a host and a scheme to a VIEW intent.
	 */
	public final void setupPayWebLayout(){
		RelativeLayout mqaw_pay_web_layout = (RelativeLayout)findViewById(ResUtil.getId(this, "mqaw_pay_web_layout"));
		closeButton.setVisibility(View.VISIBLE);
	
		// getDimension returns pixels as a float, and the cast truncates it, for example 320.7
		// becomes 320.
		int width = (int) getResources().getDimension(ResUtil.getDimenId(getBaseContext(), "mqaw_base_width"));
		int height = (int) getResources().getDimension(ResUtil.getDimenId(getBaseContext(), "mqaw_base_height"));
	
		ViewGroup.LayoutParams params = mqaw_pay_web_layout.getLayoutParams();
		mqaw_pay_web_layout.setLayoutParams(params);
		// The width and height are changed on the same params object, and the setLayoutParams call
		// after them requests a layout with the new size.
		params.width = width; 
		params.height = height;
		mqaw_pay_web_layout.setLayoutParams(params);
	
		//设置jsbridge，用于处理返回的数据
		webView.addJavascriptInterface(new CaptchaJsBridge(this, payCallback),
				EXTRA_JS_BRIDGE);
	
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				DialogHelper.dismiss(WebViewActivity.this.loadingDialog);
			}
		
			public void onPageStarted(WebView arg0, String arg1,
					android.graphics.Bitmap arg2) {
				super.onPageStarted(arg0, arg1, arg2);
			}
		
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, String url) {
		
		
			if (url.startsWith("http") || url.startsWith("https")
					|| url.startsWith("ftp")) {
							view.loadUrl(url);
							} else {
							Uri uri = Uri.parse(url);
							String host = uri.getHost();
							String schema = uri.getScheme();
							if (!StringUtils.isEmpty(host) && !StringUtils.isEmpty(schema)) {
							try {
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							WebViewActivity.this.startActivity(intent);
							} catch (Exception e) {
							e.printStackTrace();
							}
							}
							}
		
							return true;
							}
		});
	}




	/**
	 * The callback goes into the static field, while everything else travels as extras.
	 * FLAG_ACTIVITY_NEW_TASK lets context be a non-Activity context.
	 */
	public static void launch(Context context, ResultCallback callback,
							  String url, String requestBody, String referer,
							  int payType, String orderId) {

		WebViewActivity.payCallback = callback;

		Intent i = new Intent();
		i.putExtra(EXTRA_URL, url);
		i.putExtra(EXTRA_PAYMENT_ID, payType);
		i.putExtra(EXTRA_REQ_BODY, requestBody);
		i.putExtra(EXTRA_REFERER, referer);
		i.putExtra(EXTRA_ORDER_ID, orderId);

		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		i.setClass(context, WebViewActivity.class);
		context.startActivity(i);
	}

	private void onNegativeClick(MaterialDialog dialog, DialogAction which) {
		onBackPressed();
	}

	public static void openAlipayScheme(WebViewActivity activity, String url) {
		activity.handleAlipayScheme(url);
	}

	/**
	 * resolveActivity checks that some app handles the URI. If one does, it is started and the
	 * activity finishes without a result being sent to the callback. Otherwise the install dialog
	 * gets the original url, which it needs for the QR fallback.
	 */
	public final void handleAlipayScheme(String url){
    	if(url.startsWith("alipays:") || url.startsWith("alipay")) {
            Uri alipayUri = Uri.parse(url);

            Intent alipayIntent = new Intent(Intent.ACTION_VIEW, alipayUri);
            PackageManager localPackageManager = getPackageManager();

            if (alipayIntent.resolveActivity(localPackageManager) != null) {
                startActivity(alipayIntent);
                finish();
            } else {
                showAlipayInstallDialog(url);
            }
        }
	}
	
	/**
	 * Opens the download page only if something resolves it. In either case onBackPressed then
	 * reports a cancellation and finishes.
	 */
	private void onPositiveClick(MaterialDialog dialog, DialogAction which) {
		Uri uri = Uri.parse("https://d.alipay.com");
		Intent alipayI = new Intent(Intent.ACTION_VIEW, uri);
		PackageManager localPackageManager = getPackageManager();
		if (alipayI.resolveActivity(localPackageManager) != null) {
			startActivity(alipayI);
		}
		onBackPressed();
	}
	
	/**
	 * Only url is percent-encoded, for example "a b&c" becomes "a+b%26c". orderId is inserted as
	 * is, so a null orderId shows up as "null". The QR page loads in the current WebView with a
	 * plain GET.
	 */
	private void openQrPage(String url, MaterialDialog dialog, DialogAction which) {
		String urlValue = null;
		try {
			urlValue = URLEncoder.encode(url, "UTF-8");
			String qrStr = UrlConfig.apiBaseUrl + "/qr/qrReturnHtml?type=1&info=" + orderId + "&url="+urlValue;
			loadPage(qrStr, null, null);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			DialogHelper.dismiss(dialog);
		}
	}
	/**
	 * Static wrappers like this one and the getters below are what the anonymous clients call to
	 * reach this activity.
	 */
	public static void openWeChatScheme(WebViewActivity activity, String url) {
		activity.openWeChatUrl(url);
	}

	public static int getPayType(WebViewActivity activity){
		return activity.payType;
	}

	public static String getReferer(WebViewActivity activity){
		return activity.referer;
	}

	/**
	 * Every path ends in finish. On failure it also shows a toast when no app handles the link,
	 * dismisses the loading dialog and reports a cancellation through onBackPressed. A successful
	 * launch sends no result from here.
	 */
	public final void openWeChatUrl(String url) {
		try {
			startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
		} catch (Exception e) {
			if(e instanceof ActivityNotFoundException) {
				Toast.makeText(this, "请安装最新版微信客户端", Toast.LENGTH_LONG).show();
			} else {
				e.printStackTrace();
			} 
			DialogHelper.dismiss(WebViewActivity.this.loadingDialog);
			onBackPressed();
		}
		finish();
	}

	public static Dialog getLoadingDialog(WebViewActivity activity) {
		return activity.loadingDialog;
	}

}
