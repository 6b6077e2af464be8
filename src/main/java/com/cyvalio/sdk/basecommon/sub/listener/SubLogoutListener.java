/*
 * Logout callback: failure carries a message, success carries nothing.
 */
package com.cyvalio.sdk.basecommon.sub.listener;

public interface SubLogoutListener {
    public void onFailed(String message);

    public void onSuccess();
}
