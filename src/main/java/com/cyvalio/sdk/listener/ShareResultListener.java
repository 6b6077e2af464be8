package com.cyvalio.sdk.listener;

/**
 * Told what the player did with the share sheet: picked a target, or closed it.
 */
public interface ShareResultListener {

    void onClick();

    void onCancel();
}
