package com.cyvalio.sdk.listener;

/**
 * Told the outcome of a logout or account switch.
 */
public interface LogoutListener {

    void onSuccess();

    void onFailed(String message);
}
