/*
 * Pays through a registry proxy chosen by a code given at construction, passing params unchanged.
 * It fails on the activity when that proxy has not loaded.
 */
package com.cyvalio.sdk.core.pay4;

import com.cyvalio.sdk.basecommon.sub.listener.SubPayResultListener;
import com.cyvalio.sdk.core.loader.SdkProxy;
import com.cyvalio.sdk.core.loader.SdkRegistry;
import com.cyvalio.sdk.core.pay3.PayChannel;
import com.cyvalio.sdk.pay.PayActivity;

public class ConfiguredPayChannel implements PayChannel {

    public SdkProxy channel;

    /**
     * The registry is read once here. Later pay calls reuse this proxy and check only its loaded
     * flag at call time.
     */
    public ConfiguredPayChannel(int code) {
        channel = SdkRegistry.getInstance().getProxy(code);
    }

    @Override
    public void pay(PayActivity activity, int payType, String orderNo, String amount, String params, SubPayResultListener listener) {
        if(!channel.loaded){
            activity.callbackFaild();
            return;
        }
        channel.pay(activity,orderNo,params,listener);
    }

    public SdkProxy getChannel() {
        return channel;
    }
}
