package com.cyvalio.sdk.core.model;

import com.cyvalio.sdk.core.common.AppConfig;
import com.cyvalio.sdk.core.common.SdkSettings;
import com.cyvalio.sdk.core.config3.SdkConfig;
import com.cyvalio.sdk.core.data.AppUrlUtils;
import com.cyvalio.sdk.core.login.ApiRequest;
import com.cyvalio.sdk.core.ui3.ConfigKeys;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of SDK_ACTIVE (init). Besides the base fields it carries "InitResp", the settings the
 * server chooses for the game, which parse puts where the SDK reads them:
 * "interval" (heartbeat ms) into SdkConfig.timestamp, "thirdSdks" (AppConfig list) into
 * SdkConfig.skinInfoCache by type, "loginMode" into SdkSettings, the user-centre switches
 * ("activityGiftBagSwitch", "noticeSwitch", "walletSwitch", "balanceSwitch") into SdkConfig, and
 * the whole object (privacyUrl, agreementUrl, registerMode, tryPlay, giftBagSwitch) into
 * AppUrlUtils under ConfigKeys.initDataKey.
 */
public class InitResponse extends ApiResponse {

    public static final String ROOT_KEY = "InitResp";

    public JSONObject initData = null;

    @Override
    public void parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        super.parse(jsonObject);
        initData = jsonObject.optJSONObject(ROOT_KEY);
        if (initData != null) {
            SdkConfig.timestamp = initData.optLong("interval", SdkConfig.timestamp);

            JSONArray thirdSdks = initData.optJSONArray("thirdSdks");
            if (thirdSdks != null) {
                SdkConfig.skinInfoCache.clear();
                for (int i = 0; i < thirdSdks.length(); i++) {
                    JSONObject item = thirdSdks.optJSONObject(i);
                    if (item != null) {
                        AppConfig appConfig = new AppConfig();
                        appConfig.parse(item);
                        SdkConfig.skinInfoCache.put(appConfig.getType(), appConfig);
                    }
                }
            }

            SdkSettings.getInstance().loginMode = initData.optString("loginMode", "");
            SdkConfig.activityGiftBagSwitch = initData.optInt("activityGiftBagSwitch", 0);
            SdkConfig.noticeSwitch = initData.optInt("noticeSwitch", 0);
            SdkConfig.statusCode = initData.optInt("walletSwitch", 0);
            SdkConfig.versionCode = initData.optInt("balanceSwitch", 0);

            AppUrlUtils.putString(ApiRequest.context, ConfigKeys.initDataKey, initData.toString());
        }
    }
}
