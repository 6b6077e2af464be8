/*
 * Receives one of three outcomes (cancelled, failed or succeeded) for an order id.
 */
package com.cyvalio.sdk.core.callback3;

public interface FailableCallback {

    void onCancel(String orderId);

    void onFailed(String orderId);

    void onSuccess(String orderId);
}
