package com.cyvalio.sdk.core.vcode;

/**
 * onFailed receives the text to show; onSuccess carries no data.
 */
public interface VCodeCallback {
    void onSuccess();

    void onFailed(String message);
}
