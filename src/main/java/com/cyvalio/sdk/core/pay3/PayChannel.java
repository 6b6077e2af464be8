/*
 * Each payment channel implements this: start paying an order in the given activity and report the
 * outcome through the listener.
 */
package com.cyvalio.sdk.core.pay3;

import com.cyvalio.sdk.basecommon.sub.listener.SubPayResultListener;
import com.cyvalio.sdk.pay.PayActivity;

public interface PayChannel {

    void pay(PayActivity activity, int channelId, String orderId, String userId, String backUrl,
             SubPayResultListener resultListener);
}
