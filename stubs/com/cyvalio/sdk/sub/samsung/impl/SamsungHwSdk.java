// Stand-in for the Samsung pay plug-in, which this project doesn't have: SdkRegistry loads it by
// name for payment id 106. No payment is ever made: every order is answered unpaid.
package com.cyvalio.sdk.sub.samsung.impl;

import android.app.Activity;
import android.content.Intent;

import com.cyvalio.sdk.basecommon.sub.ThirdPaySdk;
import com.cyvalio.sdk.basecommon.sub.entity.SubResult;
import com.cyvalio.sdk.basecommon.sub.listener.SubPayResultListener;

public class SamsungHwSdk implements ThirdPaySdk {

    private static SamsungHwSdk instance;

    public static synchronized SamsungHwSdk getInstance() {
        if (instance == null) {
            instance = new SamsungHwSdk();
        }
        return instance;
    }

    @Override
    public int getPaymentId() {
        return 106;
    }

    @Override
    public int getPaySdkId() {
        return 106;
    }

    /** No earlier order is waiting to be delivered. */
    @Override
    public String payInit(Activity activity, String gameId, SubPayResultListener listener) {
        if (listener != null) {
            listener.onFailed(new SubResult("-1", "no order", "Samsung stand-in"));
        }
        return null;
    }

    @Override
    public String pay(Activity activity, String appKey, String orderCreateInfo, SubPayResultListener listener) {
        if (listener != null) {
            listener.onFailed(new SubResult("-1", "unpaid", "Samsung stand-in: order " + appKey + " not paid"));
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
