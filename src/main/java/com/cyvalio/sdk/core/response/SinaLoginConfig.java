/*
 * Reads one string from key "a" of the given object into the static SdkConfig.serverTag and sets
 * SdkConfig.loggedIn to whether that string is non-empty. toJson returns null.
 */
package com.cyvalio.sdk.core.response;

import com.cyvalio.sdk.core.config3.SdkConfig;
import com.cyvalio.sdk.core.model.JsonBean;

import org.json.JSONObject;

public class SinaLoginConfig implements JsonBean{
    public final String ROOT_KEY = "SinaLoginConfig";

    @Override
    public void parse(JSONObject jsonObject) {
        if(jsonObject == null)
            return;
        // The key is read from the passed object directly, not under ROOT_KEY.
        String sinaConfig = jsonObject.optString("a", "");
        SdkConfig.serverTag = sinaConfig;
        // A missing key yields "", which sets loggedIn to false. Every call overwrites both static
        // fields.
        if(sinaConfig != null && !sinaConfig.equals("")) {
            SdkConfig.loggedIn = true;
        } else {
            SdkConfig.loggedIn = false;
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
