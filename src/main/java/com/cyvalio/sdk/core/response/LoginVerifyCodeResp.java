/*
 * Extracts the verify code from key "a" under the "LoginVerifyCode" object. verifyCode is left as
 * "" when either the object or the key is absent. toJson returns null.
 */
package com.cyvalio.sdk.core.response;

import com.cyvalio.sdk.core.model.JsonBean;

import org.json.JSONObject;

public class LoginVerifyCodeResp implements JsonBean {
    public final String ROOT_KEY = "LoginVerifyCode";
    public String verifyCode = "";


    @Override
    public void parse(JSONObject jsonObject) {
        if(jsonObject == null) {
            return;
        }
        JSONObject bean = (JSONObject) jsonObject.opt(getJsonKey());
        if(bean != null) {
            verifyCode = bean.optString("a", "");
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
