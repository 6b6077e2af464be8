// Stand-in for the Aptoide pay plug-in, which this project doesn't have: SdkRegistry loads it by
// name for payment id 47. No payment is ever made: every order is answered unpaid.
package com.cyvalio.sdk.sub.aptoide.impl;

import android.app.Activity;
import android.content.Intent;

import com.cyvalio.sdk.basecommon.sub.ThirdPaySdk;
import com.cyvalio.sdk.basecommon.sub.entity.SubResult;
import com.cyvalio.sdk.basecommon.sub.listener.SubPayResultListener;

public class AptoideHwSdk implements ThirdPaySdk {

    private static AptoideHwSdk instance;

    public static synchronized AptoideHwSdk getInstance() {
        if (instance == null) {
            instance = new AptoideHwSdk();
        }
        return instance;
    }

    @Override
    public int getPaymentId() {
        return 47;
    }

    @Override
    public int getPaySdkId() {
        return 47;
    }

    /** No earlier order is waiting to be delivered. */
    @Override
    public String payInit(Activity activity, String gameId, SubPayResultListener listener) {
        if (listener != null) {
            listener.onFailed(new SubResult("-1", "no order", "Aptoide stand-in"));
        }
        return null;
    }

    @Override
    public String pay(Activity activity, String appKey, String orderCreateInfo, SubPayResultListener listener) {
        if (listener != null) {
            listener.onFailed(new SubResult("-1", "unpaid", "Aptoide stand-in: order " + appKey + " not paid"));
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
