package com.cyvalio.sdk.core.config3;

import com.cyvalio.sdk.core.common.AppConfig;
import com.cyvalio.sdk.core.types.Region;

import java.util.HashMap;

/**
 * Process-wide values the SDK learns at run time: the region (set by core.ui3.SdkConfig.init from
 * the manifest), the third-party SDK configs and switches from the server's answers, and the
 * one-key login state.
 */
public class SdkConfig {

    /**
     * 区域，默认国内
     */
    public static Region region = Region.INLAND;

    /**
     * Third-party SDK configs by type, e.g. "4" mobile one-key, "5" WeChat, "7" Douyin.
     */
    public static final HashMap<String, AppConfig> skinInfoCache = new HashMap<String, AppConfig>();
    /**
     * The same map as skinInfoCache.
     */
    public static final HashMap<String, AppConfig> appConfigs = skinInfoCache;

    /**
     * Heartbeat / polling interval in milliseconds; 0 or less turns the polling off.
     */
    public static long timestamp = 0L;

    /**
     * Stands in the password field of a saved account whose login goes by its token.
     */
    public static String signSecret = "********";

    /**
     * One-key login: SDK initialised / init pending.
     */
    public static boolean initDone = false;
    public static boolean loginDone = false;

    public static String orderId = "";

    public static int activityGiftBagSwitch = 0;
    public static int noticeSwitch = 0;
    /**
     * 1 shows the wallet row in the user centre.
     */
    public static int statusCode = 0;
    /**
     * 0 hides the balance part of the wallet page.
     */
    public static int versionCode = 0;

    public static String appId = "";
    public static boolean debugEnabled = false;
    public static String serverTag = "";
    public static boolean loggedIn = false;
}
