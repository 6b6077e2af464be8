/*
 * Receives the captcha page's verdict from JavaScript running in a WebViewActivity and passes it
 * on as a PayResult. callback parses the JSON string and builds the result. It uses code "0" with
 * the token when verification passed, and code "2" with a localized failure text otherwise. It
 * then delivers the result to the listener and closes the activity.
 */
package com.cyvalio.sdk.core.vcode;

import android.webkit.JavascriptInterface;

import com.cyvalio.sdk.basecommon.common.utils.Logger;
import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.core.callback2.JsCallback;
import com.cyvalio.sdk.core.payresult.PayResult;
import com.cyvalio.sdk.core.result.ResultCallback;
import com.cyvalio.sdk.core.util.MessageUtil;
import com.cyvalio.sdk.pay.WebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptchaJsBridge implements JsCallback {
    public WebViewActivity act;
    public ResultCallback mListener;
    public int what;

    public CaptchaJsBridge(WebViewActivity act, ResultCallback listener) {
        this.mListener = listener;
        this.act = act;
    }

    @Override
    @JavascriptInterface
    public void callback(String json) {
        Logger.print_red("JS callback", "js call back executed");
        PayResult result = new PayResult("2", "", "" ,"");
        boolean status = false;
        String token = "";
        // Empty input, or JSON whose "a" cannot be read as a boolean, leaves status false and ends
        // as a failure. If "a" is read but "b" is missing, status stays true and the success
        // result carries an empty token.
        if (!StringUtils.isEmpty(json)) {
            try {
                // a: 校验是否通过, b: 回传结果
                JSONObject obj = new JSONObject(json);
                status = obj.getBoolean("a");
                token = obj.getString("b");
            } catch (JSONException e) {
                Logger.e("CaptchaJs", e);
            }
        }
        if (status) {
            result = new PayResult("0", "success", "", token);
        } else {
            String s = MessageUtil.getString(act, ResUtil.getStringId(act, "mqaw_login_vcode_fail"));
            result = new PayResult("2", s, "", token);
        }
        mListener.onResult(result);
        act.finish();
    }
}
