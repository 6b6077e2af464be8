package com.cyvalio.sdk.listener;

/**
 * Told the outcome of a pay request, with a message describing it.
 */
public interface PayResultListener {

    void onSuccess(String message);

    void onFailed(String message);
}
