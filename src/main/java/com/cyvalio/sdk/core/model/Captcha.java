package com.cyvalio.sdk.core.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A captcha the server asks for: its id and the page (url) that shows it. After the page is
 * solved, setResult keeps what the page returned and the next request sends id and result back
 * under "Captcha".
 */
public class Captcha implements JsonBean {

    public static final String ROOT_KEY = "Captcha";
    public static final String KEY_ID = "a";
    public static final String KEY_URL = "b";
    public static final String KEY_RESULT = "c";

    public String id = "";
    public String url = "";
    public String result = "";

    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        id = jsonObject.optString(KEY_ID, "");
        url = jsonObject.optString(KEY_URL, "");
        result = jsonObject.optString(KEY_RESULT, "");
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_ID, id);
            json.put(KEY_RESULT, result);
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
