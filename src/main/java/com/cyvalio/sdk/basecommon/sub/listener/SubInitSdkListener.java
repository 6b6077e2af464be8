/*
 * Init callback: success yields a channel id String, failure an error message.
 */
package com.cyvalio.sdk.basecommon.sub.listener;

public interface SubInitSdkListener {
    public final static String SDK_INIT_FAILED_DES="SDK_INIT_FAILED";
    void onSuccess(String channelId);
    void onFailed(String errorMsg);
}
