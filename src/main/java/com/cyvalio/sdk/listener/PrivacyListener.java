package com.cyvalio.sdk.listener;

/**
 * Told the player's answer to the privacy agreement: agreed, or chose to leave.
 */
public interface PrivacyListener {

    void onAgree();

    void onExit();
}
