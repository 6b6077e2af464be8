package com.cyvalio.sdk.core.verify;

import com.cyvalio.sdk.core.config3.SdkConfig;
import com.cyvalio.sdk.core.model.JsonBean;

import org.json.JSONObject;

/**
 * The heartbeat answer's own part ("OnlineTimeResp"): the next interval in milliseconds (kept in
 * SdkConfig.timestamp) and the new red-dot state. A reminder to show comes in the base fields
 * (dialogCode / dialogMessage).
 */
public class ExtraPayload implements JsonBean {

    public static final String ROOT_KEY = "OnlineTimeResp";
    public static final String KEY_INTERVAL = "a";
    public static final String KEY_CONFIG = "b";

    public long interval = 0L;
    public ConfigBundle configBundle = null;

    public ConfigBundle getConfigBundle() {
        return configBundle;
    }

    /**
     * Reads the block under ROOT_KEY of the whole answer; without it nothing changes.
     */
    @Override
    public void parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        JSONObject root = jsonObject.optJSONObject(ROOT_KEY);
        if (root == null) {
            return;
        }
        if (root.has(KEY_INTERVAL)) {
            interval = root.optLong(KEY_INTERVAL, 0L);
            SdkConfig.timestamp = interval;
        }
        JSONObject configJson = root.optJSONObject(KEY_CONFIG);
        if (configJson != null) {
            configBundle = new ConfigBundle();
            configBundle.parse(configJson);
        }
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
