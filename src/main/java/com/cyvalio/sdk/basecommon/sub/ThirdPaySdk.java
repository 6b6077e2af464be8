/*
 * Contract for a third-party payment SDK with payment and SDK ids. payInit takes a game id, pay
 * takes an app key and an order string, and the host forwards onActivityResult.
 */
package com.cyvalio.sdk.basecommon.sub;

import android.app.Activity;
import android.content.Intent;

import com.cyvalio.sdk.basecommon.sub.listener.SubPayResultListener;

public interface ThirdPaySdk {

    int getPaymentId();

    int getPaySdkId();

    String payInit(Activity activity, String gameId, SubPayResultListener listener);

    String pay(Activity activity, String appKey, String orderCreateInfo, SubPayResultListener listener);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
