/*
 * Forwards each payment with its params unchanged to the registry proxy for code 46, which is
 * fetched on every call. It calls callbackFaild on the activity instead when that proxy has not
 * loaded. payType and amount are ignored.
 */
package com.cyvalio.sdk.core.pay4;

import com.cyvalio.sdk.basecommon.sub.listener.SubPayResultListener;
import com.cyvalio.sdk.core.loader.SdkProxy;
import com.cyvalio.sdk.core.loader.SdkRegistry;
import com.cyvalio.sdk.core.pay3.PayChannel;
import com.cyvalio.sdk.pay.PayActivity;

// Pays through the SDK registered under code 46
public class PayChannel46 implements PayChannel {

    @Override
    public void pay(PayActivity activity, int payType, String orderNo, String amount, String params, SubPayResultListener listener) {
        SdkProxy proxy= SdkRegistry.getInstance().getProxy(46);
        if(!proxy.loaded){
            activity.callbackFaild();
            return;
        }
        proxy.pay(activity,orderNo,params,listener);
    }
}
