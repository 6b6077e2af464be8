/*
 * Forwards each payment with its params unchanged to the registry proxy for code 106. If that
 * proxy has not loaded, it calls callbackFaild on the activity. payType and amount are ignored.
 */
package com.cyvalio.sdk.core.pay4;

import com.cyvalio.sdk.basecommon.sub.listener.SubPayResultListener;
import com.cyvalio.sdk.core.loader.SdkProxy;
import com.cyvalio.sdk.core.loader.SdkRegistry;
import com.cyvalio.sdk.core.pay3.PayChannel;
import com.cyvalio.sdk.pay.PayActivity;

// Pays through the SDK registered under code 106
public class PayChannel106 implements PayChannel {

    /**
     * Nothing is set up here; the proxy is fetched inside pay on each call.
     */
    public PayChannel106() {
    }


    @Override
    public void pay(PayActivity activity, int payType, String orderNo, String amount, String params, SubPayResultListener listener) {
        SdkProxy proxy= SdkRegistry.getInstance().getProxy(106);
        if(!proxy.loaded){
            activity.callbackFaild();
            return;
        }
        proxy.pay(activity,orderNo,params,listener);
    }
}
