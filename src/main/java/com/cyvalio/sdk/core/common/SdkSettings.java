package com.cyvalio.sdk.core.common;

/**
 * Settings of the login page the server sends at init. loginMode "1" starts with the one-key
 * (guest) login outside mainland China.
 */
public class SdkSettings {

    public static SdkSettings instance;

    public String loginMode = "";

    public static synchronized SdkSettings getInstance() {
        if (instance == null) {
            instance = new SdkSettings();
        }
        return instance;
    }
}
