// Stand-in for the OneStore pay plug-in, which this project doesn't have: SdkRegistry loads it by
// name for payment id 48. No payment is ever made: every order is answered unpaid.
package com.cyvalio.sdk.sub.onestore.impl;

import android.app.Activity;
import android.content.Intent;

import com.cyvalio.sdk.basecommon.sub.ThirdPaySdk;
import com.cyvalio.sdk.basecommon.sub.entity.SubResult;
import com.cyvalio.sdk.basecommon.sub.listener.SubPayResultListener;

public class OneStoreHwSdk implements ThirdPaySdk {

    private static OneStoreHwSdk instance;

    public static synchronized OneStoreHwSdk getInstance() {
        if (instance == null) {
            instance = new OneStoreHwSdk();
        }
        return instance;
    }

    @Override
    public int getPaymentId() {
        return 48;
    }

    @Override
    public int getPaySdkId() {
        return 48;
    }

    /** No earlier order is waiting to be delivered. */
    @Override
    public String payInit(Activity activity, String gameId, SubPayResultListener listener) {
        if (listener != null) {
            listener.onFailed(new SubResult("-1", "no order", "OneStore stand-in"));
        }
        return null;
    }

    @Override
    public String pay(Activity activity, String appKey, String orderCreateInfo, SubPayResultListener listener) {
        if (listener != null) {
            listener.onFailed(new SubResult("-1", "unpaid", "OneStore stand-in: order " + appKey + " not paid"));
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
