/*
 * Adds an "appId" entry, read from a different SdkConfig key than code 47 uses, to the JSON params
 * and forwards the payment to the registry proxy for code 48. If that proxy has not loaded, it
 * calls callbackFaild on the activity instead.
 */
package com.cyvalio.sdk.core.pay4;

import com.cyvalio.sdk.basecommon.sub.listener.SubPayResultListener;
import com.cyvalio.sdk.core.loader.SdkProxy;
import com.cyvalio.sdk.core.loader.SdkRegistry;
import com.cyvalio.sdk.core.pay3.PayChannel;
import com.cyvalio.sdk.core.ui3.SdkConfig;
import com.cyvalio.sdk.pay.PayActivity;

import org.json.JSONException;
import org.json.JSONObject;

// Pays through the SDK registered under code 48
public class AppIdPayChannel48 implements PayChannel {

    @Override
    public void pay(PayActivity activity, int payType, String orderNo, String amount, String params, SubPayResultListener listener) {
        try {
            // An existing "appId" is overwritten. On a JSONException the trace is printed and
            // params is passed on as it was received.
            JSONObject jsonObject= new JSONObject(params);
            jsonObject.put("appId", SdkConfig.onestorePublicKey);
            params = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SdkProxy proxy= SdkRegistry.getInstance().getProxy(48);

        // payType and amount are never sent to the proxy; only orderNo, params and the listener
        // are.
        if(!proxy.loaded){
            activity.callbackFaild();
            return;
        }
        proxy.pay(activity,orderNo,params,listener);

    }
}
