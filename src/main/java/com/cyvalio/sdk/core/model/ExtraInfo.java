package com.cyvalio.sdk.core.model;

import org.json.JSONObject;

/**
 * The extra-info object a login, register or one-key answer may carry; kept as the server sent
 * it.
 */
public class ExtraInfo implements JsonBean {

    public JSONObject data = new JSONObject();

    @Override
    public void parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        data = jsonObject;
    }

    @Override
    public JSONObject toJson() {
        return data;
    }

    @Override
    public String getJsonKey() {
        return "ExtraInfo";
    }
}
