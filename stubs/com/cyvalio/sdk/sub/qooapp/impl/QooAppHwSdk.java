// Stand-in for the QooApp pay plug-in, which this project doesn't have: SdkRegistry loads it by
// name for payment id 46. No payment is ever made: every order is answered unpaid.
package com.cyvalio.sdk.sub.qooapp.impl;

import android.app.Activity;
import android.content.Intent;

import com.cyvalio.sdk.basecommon.sub.ThirdPaySdk;
import com.cyvalio.sdk.basecommon.sub.entity.SubResult;
import com.cyvalio.sdk.basecommon.sub.listener.SubPayResultListener;

public class QooAppHwSdk implements ThirdPaySdk {

    private static QooAppHwSdk instance;

    public static synchronized QooAppHwSdk getInstance() {
        if (instance == null) {
            instance = new QooAppHwSdk();
        }
        return instance;
    }

    @Override
    public int getPaymentId() {
        return 46;
    }

    @Override
    public int getPaySdkId() {
        return 46;
    }

    /** No earlier order is waiting to be delivered. */
    @Override
    public String payInit(Activity activity, String gameId, SubPayResultListener listener) {
        if (listener != null) {
            listener.onFailed(new SubResult("-1", "no order", "QooApp stand-in"));
        }
        return null;
    }

    @Override
    public String pay(Activity activity, String appKey, String orderCreateInfo, SubPayResultListener listener) {
        if (listener != null) {
            listener.onFailed(new SubResult("-1", "unpaid", "QooApp stand-in: order " + appKey + " not paid"));
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
