/*
 * Reads the generated account id from key "a" of the "GenerateAccountResp" object. accountId stays
 * "" when the object or the key is missing. toJson returns null.
 */
package com.cyvalio.sdk.core.response;

import com.cyvalio.sdk.core.model.JsonBean;

import org.json.JSONObject;

public class GenerateAccountResp implements JsonBean {
    public static final String ROOT_KEY = "GenerateAccountResp";
    public static final String ACCOUNT_KEY = "a";
    public String accountId = "";
    @Override
    public void parse(JSONObject json) {
        if (json == null)
            return;
        // The cast assumes the root key, when present, holds a JSON object.
        JSONObject bean = (JSONObject) json.opt(getJsonKey());
        if (bean != null) {
            accountId = bean.optString(ACCOUNT_KEY, "");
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
