package com.cyvalio.sdk.core.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.core.ui3.ConfigKeys;
import com.cyvalio.sdk.core.util.ManifestConfig;

import org.json.JSONObject;

/**
 * Values the SDK keeps on the device in the "mqaw_app_config" preferences, under the key names
 * of ConfigKeys (agreement flag, OAID, red-dot records, the init answer, ...). The settings the
 * server sends at init (privacy and agreement pages, register mode, try-play, gift-bag switch) are
 * read from the init answer stored under ConfigKeys.initDataKey.
 */
public class AppUrlUtils {

    public static final String PREFS_NAME = "mqaw_app_config";

    public static final String KEY_PRIVACY_URL = "privacyUrl";
    public static final String KEY_AGREEMENT_URL = "agreementUrl";
    public static final String KEY_REGISTER_MODE = "registerMode";
    public static final String KEY_TRY_PLAY = "tryPlay";
    public static final String KEY_GIFT_BAG_SWITCH = "giftBagSwitch";

    /**
     * Set false once a login has succeeded.
     */
    public static boolean loginRequired = true;
    public static boolean needRelogin = true;
    public static boolean useDebugUrl = true;

    /**
     * Number of accounts saved on the device when the last login started.
     */
    public static int accountCount = 0;

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns "" when the key is absent or the context is null.
     */
    public static String getString(Context context, String key) {
        if (context == null || key == null) {
            return "";
        }
        return getPrefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        if (context == null || key == null) {
            return;
        }
        getPrefs(context).edit().putString(key, value).apply();
    }

    /**
     * True once the user has agreed to the privacy agreement ("1" under ConfigKeys.agreementKey).
     */
    public static boolean isPrivacyAgreed(Context context) {
        return "1".equals(getString(context, ConfigKeys.agreementKey));
    }

    /**
     * 1 when the privacy agreement has been agreed, otherwise 0.
     */
    public static int getAgreementState(Context context) {
        return isPrivacyAgreed(context) ? 1 : 0;
    }

    /**
     * The init answer's settings, or an empty object when there is none (or it is not JSON).
     */
    public static JSONObject getInitData(Context context) {
        String initData = getString(context, ConfigKeys.initDataKey);
        if (!StringUtils.isEmpty(initData)) {
            try {
                return new JSONObject(initData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new JSONObject();
    }

    /**
     * The privacy page from the init answer, else manifest com.mqw.privacy_url.
     */
    public static String getPrivacyUrl(Context context) {
        String url = getInitData(context).optString(KEY_PRIVACY_URL, "");
        if (StringUtils.isEmpty(url)) {
            url = ManifestConfig.getStringMetadata(context, "com.mqw.privacy_url");
        }
        return url;
    }

    /**
     * The user agreement page from the init answer, else manifest com.mqw.agreement_url.
     */
    public static String getAgreementUrl(Context context) {
        String url = getInitData(context).optString(KEY_AGREEMENT_URL, "");
        if (StringUtils.isEmpty(url)) {
            url = ManifestConfig.getStringMetadata(context, "com.mqw.agreement_url");
        }
        return url;
    }

    /**
     * "1" (or "") registers by phone; any other value registers by account name.
     */
    public static String getRegisterMode(Context context) {
        return getInitData(context).optString(KEY_REGISTER_MODE, "");
    }

    /**
     * The try-play setting; "" when try-play is off.
     */
    public static String getTryPlayConfig(Context context) {
        return getInitData(context).optString(KEY_TRY_PLAY, "");
    }

    /**
     * 1 shows the gift-bag tab of the user centre.
     */
    public static int getGiftBagSwitch(Context context) {
        return getInitData(context).optInt(KEY_GIFT_BAG_SWITCH, 0);
    }

    /**
     * True for the game developer's test build (manifest mqaw_is_debug = 1).
     */
    public static boolean getUrl(Context context) {
        return ManifestConfig.getIntMetadata(context, "mqaw_is_debug") == 1;
    }
}
