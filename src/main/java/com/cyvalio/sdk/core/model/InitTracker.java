package com.cyvalio.sdk.core.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "ThirdAuth" block of REQ_THIRD_AUTH: the third party asking for authorisation and the
 * scope it asks for.
 */
public class InitTracker implements JsonBean {

    public static final String ROOT_KEY = "ThirdAuth";
    public static final String KEY_CLIENT_ID = "a";
    public static final String KEY_SCOPE = "b";

    public String clientId = "";
    public String scope = "";

    @Override
    public void parse(JSONObject json) {
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_CLIENT_ID, clientId);
            json.put(KEY_SCOPE, scope);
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
