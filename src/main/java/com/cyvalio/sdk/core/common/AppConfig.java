package com.cyvalio.sdk.core.common;

import com.cyvalio.sdk.core.model.JsonBean;

import org.json.JSONObject;

/**
 * The settings of one third-party SDK the server enables for the game (its type, e.g. "4"
 * mobile one-key, "5" WeChat, "7" Douyin, with the app id and key to start it with).
 */
public class AppConfig implements JsonBean {

    public static final String KEY_TYPE = "a";
    public static final String KEY_APP_ID = "b";
    public static final String KEY_APP_KEY = "c";

    public String type = "";
    public String appId = "";
    public String appKey = "";

    public String getType() {
        return type;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        type = jsonObject.optString(KEY_TYPE, "");
        appId = jsonObject.optString(KEY_APP_ID, "");
        appKey = jsonObject.optString(KEY_APP_KEY, "");
    }

    @Override
    public JSONObject toJson() {
        return null;
    }

    @Override
    public String getJsonKey() {
        return "AppConfig";
    }
}
