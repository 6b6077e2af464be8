/*
 * Push-token callback: success hands back a PushUserInfo, failure an error message; its constant
 * repeats SubInitSdkListener's.
 */
package com.cyvalio.sdk.basecommon.sub.listener;

import com.cyvalio.sdk.basecommon.sub.entity.PushUserInfo;

public interface SubPushGetTokenListener {
    public final static String SDK_INIT_FAILED_DES="SDK_INIT_FAILED";
    void onSuccess(PushUserInfo channelId);
    void onFailed(String errorMsg);
}
