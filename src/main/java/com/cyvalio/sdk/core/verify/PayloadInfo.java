package com.cyvalio.sdk.core.verify;

import com.cyvalio.sdk.core.model.JsonBean;

import org.json.JSONObject;

/**
 * The GAME_QUIT answer's own part ("GameQuitResp"): a message to show on leaving and a page to
 * open, if any.
 */
public class PayloadInfo implements JsonBean {

    public static final String ROOT_KEY = "GameQuitResp";
    public static final String KEY_MESSAGE = "a";
    public static final String KEY_URL = "b";

    public String message = "";
    public String url = "";

    @Override
    public void parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        JSONObject root = jsonObject.optJSONObject(ROOT_KEY);
        if (root == null) {
            return;
        }
        message = root.optString(KEY_MESSAGE, "");
        url = root.optString(KEY_URL, "");
    }

    @Override
    public JSONObject toJson() {
        return null;
    }

    @Override
    public String getJsonKey() {
        return ROOT_KEY;
    }
}
