/*
 * Receives a payment's result string, either with a success flag or through a separate method per
 * outcome.
 */
package com.cyvalio.sdk.core.callback3;

public interface PayCallback {

    void onComplete(String result, boolean success);

    void onCancel(String result);

    void onSuccess(String result);
}
