package com.cyvalio.sdk.core.activity;

import com.cyvalio.sdk.core.model.ApiResponse;

import org.json.JSONObject;

/**
 * Answer of REQ_THIRD_AUTH: the base fields and the authorisation code the server grants
 * ("authCode").
 */
public class ThirdAuthResult extends ApiResponse {

    public static final String KEY_AUTH_CODE = "authCode";

    public String authCode = "";

    @Override
    public void parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        super.parse(jsonObject);
        authCode = jsonObject.optString(KEY_AUTH_CODE, "");
    }
}
