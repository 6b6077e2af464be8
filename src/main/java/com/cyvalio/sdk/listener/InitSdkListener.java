package com.cyvalio.sdk.listener;

/**
 * Told once the SDK's start-up (init request) has finished.
 */
public interface InitSdkListener {

    void onSuccess();

    void onFailed(String message);
}
