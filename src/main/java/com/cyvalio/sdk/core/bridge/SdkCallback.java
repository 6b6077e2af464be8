/*
 * Declares two no-argument callbacks, onReady and onClosed, for an implementer to receive.
 */
package com.cyvalio.sdk.core.bridge;

public interface SdkCallback {
    void onReady();

    void onClosed();
}
