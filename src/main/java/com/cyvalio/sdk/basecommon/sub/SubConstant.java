package com.cyvalio.sdk.basecommon.sub;

/**
 * TapTap settings sent by the server (TapLoginConfig) or read at start-up. An empty value means
 * "not sent": the Tap plug-in then falls back to the manifest meta-data.
 */
public class SubConstant {
    public static String TAP_APP_ID = "";
    public static String TAP_APP_KEY = "";
    public static String TAP_APP_URL = "";
    public static String TAP_APP_STORE_ID = "";
    public static String TAP_APP_CONNECT = "";
    // Tap features on or off; on unless the stored switch says otherwise
    public static boolean TAP_APP_SWITCH = true;
}
