package com.cyvalio.sdk.core.verify;

import com.cyvalio.sdk.core.model.JsonBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "GameLogin" block of SDK_ACTIVE: the game's app id and app key (manifest com.mqw.appid and
 * com.mqw.appkey).
 */
public class GameLoginRequest implements JsonBean {

    public static final String ROOT_KEY = "GameLogin";
    public static final String KEY_APP_ID = "a";
    public static final String KEY_APP_KEY = "b";

    public String appId = "";
    public String appKey = "";

    @Override
    public void parse(JSONObject json) {
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_APP_ID, appId);
            json.put(KEY_APP_KEY, appKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String getJsonKey() {
        return ROOT_KEY;
    }
}
