/*
 * Runs a payment by reading wapUrl, wapReqBody and referer from the params JSON and opening
 * WebViewActivity with them and a ResultCallback. It then finishes the paying activity. The
 * callback turns a PayResult into a SubResult for the listener: code "0" means success, any other
 * code means failure, and a null result is reported with code "-1". The activity field set by pay
 * is shared with showToast and showMessage, so pay must run before either of them shows anything.
 */
package com.cyvalio.sdk.core.pay4;

import android.widget.Toast;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.basecommon.sub.entity.SubResult;
import com.cyvalio.sdk.basecommon.sub.listener.SubPayResultListener;
import com.cyvalio.sdk.core.payresult.PayResult;
import com.cyvalio.sdk.core.pay3.PayChannel;
import com.cyvalio.sdk.core.result.ResultCallback;
import com.cyvalio.sdk.core.util.MessageUtil;
import com.cyvalio.sdk.pay.PayActivity;
import com.cyvalio.sdk.pay.WebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

// WAP payment shown in a WebView
public class WapPayChannel implements PayChannel {

    /**
     * 支付activity
     */
    public PayActivity activity;

    /**
     * 支付Activity
     *
     * @return activity
     */
    public static PayActivity getActivity(WapPayChannel channel) {
        // Static accessor used by the toast Runnable to reach the channel's stored activity.
        return channel.activity;
    }


    public void showMessage(final String message) {
        // Does nothing until pay has stored an activity.
        if (activity == null) {
            return;
        }
        MessageUtil.showMessage(activity, message);
    }

    @Override
    public void pay(final PayActivity activity, final int payType, String orderNo, String amount, String params, final SubPayResultListener listener) {
        // Stored so that showToast and showMessage, which are called later from the callback, have
        // an activity to use.
        this.activity = activity;
        String wapUrl = "";
        String wapReqBody = "";
        String referer = "";
        // Each value stays an empty string if params is not valid JSON, and optString also gives
        // an empty string for a missing key. In either case the WebView is launched with those
        // blanks.
        try {
            JSONObject jsonObject = new JSONObject(params);
            jsonObject.optString("productId");
            wapUrl = jsonObject.optString("wapUrl");
            wapReqBody = jsonObject.optString("wapReqBody");
            referer = jsonObject.optString("referer");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(PayResult data) {
                if (data != null) {
                    // Only the exact code "0" succeeds. For example, "1" or an empty code takes
                    // the failure branch.
                    if (!StringUtils.isEmpty(data.getCode()) && data.getCode().equals("0")) {
                        SubResult SubResult = new SubResult();
                        SubResult.setResultCode(data.getCode());
                        SubResult.setResultMsg(data.getMessage());
                        SubResult.setDesc("");
                        listener.onSuccess(SubResult);
                    } else {
                        SubResult SubResult = new SubResult();
                        SubResult.setResultCode(data.getCode());
                        SubResult.setResultMsg(data.getMessage());
                        SubResult.setDesc("");
                        listener.onFailed(SubResult);
                        // On failure the user sees two messages: the result's own message as a
                        // toast, and the localized "mqaw_pay_fail" text through MessageUtil.
                        showToast(data.getMessage());
                        showMessage(activity.getResources().getString(ResUtil.getStringId(activity, "mqaw_pay_fail")));
                    }

                } else {
                    // With no result at all, the message is the localized "mqaw_pay_fail" string
                    // and the code is fixed at "-1".
                    String util = MessageUtil.getString(activity, ResUtil.getStringId(activity, "mqaw_pay_fail"));
                    SubResult SubResult = new SubResult();
                    SubResult.setResultCode("-1");
                    SubResult.setResultMsg(util);
                    SubResult.setDesc("");
                    listener.onFailed(SubResult);
                }

            }
        };

        // The outcome comes back only through callback, not through this method's return.
        WebViewActivity.launch(activity, callback, wapUrl, wapReqBody, referer, payType, orderNo);
        // The paying activity is closed once the WebView is launched, so that the WebView becomes
        // the screen the user sees.
        if (this.activity != null && !this.activity.isFinishing()) {
            this.activity.finish();
        }

    }

    /**
     * 底部弹出式系统消息
     *
     * @param msg
     */
    public void showToast(String msg) {
        // Returns without a toast if pay has not yet stored an activity.
        if (this.activity == null) {
            return;
        }
        // The toast is posted to the UI thread, so showToast works from whatever thread the
        // callback runs on.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(WapPayChannel.getActivity(WapPayChannel.this), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
