package com.cyvalio.sdk.core.verify;

import com.cyvalio.sdk.core.model.JsonBean;

import org.json.JSONObject;

/**
 * An app update the login answer offers: where to download it, what is new, the update type
 * (2 forced) and the channel it comes through (e.g. "taptap").
 */
public class AppUpdateInfo implements JsonBean {

    public static final String KEY_URL = "a";
    public static final String KEY_CONTENT = "b";
    public static final String KEY_TYPE = "c";
    public static final String KEY_CHANNEL = "d";

    public String downloadUrl = "";
    public String updateContent = "";
    public int updateType = 0;
    public String channel = "";

    @Override
    public void parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        downloadUrl = jsonObject.optString(KEY_URL, "");
        updateContent = jsonObject.optString(KEY_CONTENT, "");
        updateType = jsonObject.optInt(KEY_TYPE, 0);
        channel = jsonObject.optString(KEY_CHANNEL, "");
    }

    @Override
    public JSONObject toJson() {
        return null;
    }

    @Override
    public String getJsonKey() {
        return "AppUpdateInfo";
    }
}
