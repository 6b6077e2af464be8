package com.cyvalio.sdk.core.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Outcome carried by init and pay_result messages: code 0 is success.
 */
public class ResultInfo {

    public int code;
    public String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("code", code);
        json.put("message", message);
        return json;
    }

    public static ResultInfo fromJson(JSONObject json) {
        ResultInfo info = new ResultInfo();
        info.code = json.optInt("code", -1);
        info.message = json.optString("message", "");
        return info;
    }
}
