/*
 * Loads SDK settings into public static fields when init is called with a Context. Region,
 * channel, debug flags and third-party ids come from manifest metadata through ManifestConfig, and
 * configAppId comes from an assets file named config.json. Fields keep their empty or false
 * defaults until init assigns them. Any exception ends init early and is only printed, so fields
 * not yet reached keep their old values. isVersionNotOlder compares dotted version strings as
 * numbers, segment by segment.
 */
package com.cyvalio.sdk.core.ui3;

import android.content.Context;

import com.cyvalio.sdk.basecommon.common.utils.AssetsUtils;
import com.cyvalio.sdk.basecommon.common.utils.DebugHelper;
import com.cyvalio.sdk.basecommon.common.utils.Logger;
import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.core.config3.GlobalConfig;
import com.cyvalio.sdk.core.types.AppChannel;
import com.cyvalio.sdk.core.types.Region;
import com.cyvalio.sdk.core.util.ManifestConfig;

import org.json.JSONObject;

public class SdkConfig {

    public static String tapAppId = "";
    public static String tapAppKey = "";
    public static String tapServerUrl = "";

    public static String facebookAppId = "";
    public static String googleClientId = "";
    public static String aptoidePublicKey = "";
    public static String onestorePublicKey = "";

    public static String placeholderConfig = "";
    public static boolean placeholderFlag = false;

    public static String adjustAppId = "";
    public static String adjustDefaultTracker = "";
    public static String jrttAppId = "";
    public static String configAppId = "";


    public static String adjustRegisterToken = "";
    public static String adjustLoginToken = "";
    public static String adjustPayToken = "";

    public static boolean cloudGameEnabled = false;

    public static AppChannel channelPlatform = null;
    /**
     * Set at the start of init, so it is true even when init later throws.
     */
    public static boolean initialized = false;

    /**
     * Read from the metadata key "com.cyvalio.mqaw_is_debug", which is not the "mqaw_is_debug" key
     * that switches DebugHelper on.
     */
    public static int debugMode = 0;

    public static void init(Context context) {
        try {
            initialized=true;
            // Only the exact value 1 turns debug output on; nothing here turns it off.
            boolean isDebug = ManifestConfig.getIntMetadata(context, "mqaw_is_debug")==1;
            if(isDebug){
                DebugHelper.getInstance().setDebugOn(true);
            }

            String areaRegions = ManifestConfig.getStringMetadata(context, "com.cyvalio.area_regions");

            // Only the exact text "other_regions" selects HONG_KONG; any other value, including an
            // empty one, selects INLAND.
            if (!StringUtils.isEmpty(areaRegions) && "other_regions".equals(areaRegions)) {
                GlobalConfig.region = Region.HONG_KONG;  //海外
            } else {
                GlobalConfig.region = Region.INLAND;  //国内
            }
            Logger.d("MQAWConfig", "init areaRegions: Global.ENV" + GlobalConfig.region);

            String channelPlatformName = ManifestConfig.getStringMetadata(context, "com.cyvalio.channel_platform");
            // The "com.cyvalio." key wins. The "com.mqw." key is read only when the first one is
            // empty. If both are empty, channelPlatform keeps its previous value, which starts as
            // null.
            if (StringUtils.isEmpty(channelPlatformName)) {
                channelPlatformName = ManifestConfig.getStringMetadata(context, "com.mqw.channel_platform");
            }
            if (!StringUtils.isEmpty(channelPlatformName)) {
                channelPlatform = AppChannel.fromCode(channelPlatformName);
            }
            Logger.d("MQAWConfig", "init areaRegions: channelPlatform" + channelPlatformName);
            Logger.d("MQAWConfig", "init areaRegions: Global.CHANNEL_PLATFORM" + channelPlatform);

            debugMode = ManifestConfig.getIntMetadata(context, "com.cyvalio.mqaw_is_debug");


            // Unlike channelPlatform, these are assigned on every init with no fallback key and no
            // empty check.
            tapAppId = ManifestConfig.getStringMetadata(context, "tap_appid");
            tapAppKey = ManifestConfig.getStringMetadata(context, "tap_appkey");
            tapServerUrl = ManifestConfig.getStringMetadata(context, "tap_server_url");
            facebookAppId = ManifestConfig.getStringMetadata(context, "com.facebook.sdk.ApplicationId");
            googleClientId = ManifestConfig.getStringMetadata(context, "google.signin.client.id");
            aptoidePublicKey = ManifestConfig.getStringMetadata(context, "aptoide_public_key");
            onestorePublicKey = ManifestConfig.getStringMetadata(context, "onestore_public_key");
            adjustAppId = ManifestConfig.getStringMetadata(context, "adjust_appid");
            adjustRegisterToken = ManifestConfig.getStringMetadata(context, "adjust_event_token_reg");
            adjustLoginToken = ManifestConfig.getStringMetadata(context, "adjust_event_token_login");
            adjustPayToken = ManifestConfig.getStringMetadata(context, "adjust_event_token_pay");
            adjustDefaultTracker = ManifestConfig.getStringMetadata(context, "adjust_default_tracker");
            jrttAppId = ManifestConfig.getStringMetadata(context, "jrtt_params_appid");
            String mqwCloudGame = ManifestConfig.getStringMetadata(context, "mqw_cloud_game");
            // cloudGameEnabled is only ever set to true here, so a later init with a value other
            // than "1" leaves an earlier true in place.
            if (!StringUtils.isEmpty(mqwCloudGame) && mqwCloudGame.equals("1")) {
                cloudGameEnabled = true;
            }

            // An empty result leaves configAppId unchanged; text that is not valid JSON throws
            // into the catch below.
            String configJson = AssetsUtils.loadPemFromAssetFile(context, "config.json");
            if (!StringUtils.isEmpty(configJson)) {
                JSONObject configJsonObj = new JSONObject(configJson);
                // The has check keeps the previous configAppId when the key is absent, where
                // optString alone would return an empty string.
                if (configJsonObj.has("app_id")) {
                    configAppId = configJsonObj.optString("app_id");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns true when version2 is equal to or newer than version1, comparing only the shared
     * segments as integers. For example, "1.2.3" against "1.10" ties at 1, then 10 > 2, so the
     * result is true. Extra segments are ignored, so "1.2" against "1.2.5" and the reverse both
     * return true. A non-numeric segment counts as 0.
     */
    public static boolean isVersionNotOlder(String version1, String version2) {
        if (version1.equals(version2)) {
            return true;
        }
        String[] splitVer1 = version1.split("\\.");
        String[] splitVer2 = version2.split("\\.");
        int length = splitVer1.length < splitVer2.length ? splitVer1.length : splitVer2.length;
        for (int i = 0; i < length; i++) {
            if (parseIntSafe(splitVer2[i]) > parseIntSafe(splitVer1[i])) {
                return true;
            } else if (parseIntSafe(splitVer2[i]) < parseIntSafe(splitVer1[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns 0 for any text that is not a decimal int, including the empty segment in "1..2",
     * after printing the stack trace.
     */
    public static int parseIntSafe(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }


}
