package com.cyvalio.sdk.core.pay;

import android.webkit.JavascriptInterface;

import com.cyvalio.sdk.basecommon.common.utils.Logger;
import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.core.callback2.JsCallback;
import com.cyvalio.sdk.core.payresult.PayResult;
import com.cyvalio.sdk.core.result.ResultCallback;
import com.cyvalio.sdk.pay.WebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge called from the pay pages and the pay list page shown in WebViewActivity. The page calls
 * callback with a JSON object: a = code ("0" paid, other values failed), b = message, c = desc
 * (the pay list page puts the out trade number here), d = data (the pay list page puts the chosen
 * payment id here). The result goes to the listener on the UI thread and the page is closed, so
 * each page session reports once.
 */
public class PayJsBridge implements JsCallback {
    public WebViewActivity act;
    public ResultCallback mListener;

    public PayJsBridge(WebViewActivity act, ResultCallback listener) {
        this.act = act;
        this.mListener = listener;
    }

    @Override
    @JavascriptInterface
    public void callback(String json) {
        Logger.print_red("JS callback", "pay page call back: " + json);
        String code = "-1";
        String message = "";
        String desc = "";
        String data = "";
        if (!StringUtils.isEmpty(json)) {
            try {
                JSONObject obj = new JSONObject(json);
                code = obj.optString("a", code);
                message = obj.optString("b", message);
                desc = obj.optString("c", desc);
                data = obj.optString("d", data);
            } catch (JSONException e) {
                Logger.e("PayJs", e);
            }
        }
        final PayResult result = new PayResult(code, message, desc, data);
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onResult(result);
                }
                act.finish();
            }
        });
    }
}
