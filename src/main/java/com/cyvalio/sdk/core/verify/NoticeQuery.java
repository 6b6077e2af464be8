package com.cyvalio.sdk.core.verify;

import com.cyvalio.sdk.core.model.JsonBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The block of the play-time heartbeat (REQ_ONLINE_TIME): the red-dot state held on the device,
 * if any, so the server answers with what changed.
 */
public class NoticeQuery implements JsonBean {

    public static final String ROOT_KEY = "OnlineTime";
    public static final String KEY_CONFIG = "a";

    public ConfigBundle config;

    @Override
    public void parse(JSONObject json) {
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            if (config != null) {
                json.put(KEY_CONFIG, config.toJson());
            }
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
