package com.cyvalio.sdk.core.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "ExchangeCode" block of REQ_EXCHANGE_CODE: the code the user typed.
 */
public class ExchangeRequest implements JsonBean {

    public static final String ROOT_KEY = "ExchangeCode";
    public static final String KEY_CODE = "a";

    public String code = "";

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public void parse(JSONObject json) {
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_CODE, code);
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
