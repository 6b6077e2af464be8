/*
 * Builds app-scoped broadcast action strings by prefixing the package name, and defines extra keys
 * for the order id and pay result.
 */
package com.cyvalio.sdk.basecommon.common.utils;

import android.content.Context;

public class BroadcastUtils {

    public static final String ACTION_PAY_ACTIVITY_RESULT_BROADCAST =".pay_activity_result_broadcast";
    public static final String ACTION_PAY_RESULT_BROADCAST = ".pay_result_broadcast";
    public static final String ORDER_ID = "orderId";
    public static final String PAY_RESULT = "payResult";

    /**
     * Plain concatenation: package p.q with ACTION_PAY_RESULT_BROADCAST gives
     * p.q.pay_result_broadcast.
     */
    public static String getAction(Context context,String  actions){
        return context.getPackageName()+actions;
    }

}
