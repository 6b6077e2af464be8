package com.cyvalio.sdk.core.config3;

/**
 * Start-up state of the facade. It extends SdkConfig so that GlobalConfig.region and
 * GlobalConfig.orderId are SdkConfig's own fields, one value under both names.
 */
public class GlobalConfig extends SdkConfig {

    /**
     * True once the SDK's init request has succeeded.
     */
    public static boolean initFinished = false;

    /**
     * True once the login page has been asked for.
     */
    public static boolean loginShown = false;

    /**
     * Channel id cached by the facade.
     */
    public static String callbackUrl = "";
}
