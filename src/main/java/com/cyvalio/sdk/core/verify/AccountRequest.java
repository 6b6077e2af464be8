package com.cyvalio.sdk.core.verify;

import com.cyvalio.sdk.core.model.JsonBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The real-name block of REAL_NAME_AUTH: the real name (account) and the id card number
 * (password).
 */
public class AccountRequest implements JsonBean {

    public static final String ROOT_KEY = "RealName";
    public static final String KEY_NAME = "a";
    public static final String KEY_ID_CARD = "b";

    public String account = "";
    public String password = "";

    @Override
    public void parse(JSONObject json) {
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_NAME, account);
            json.put(KEY_ID_CARD, password);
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
