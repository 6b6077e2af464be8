package com.cyvalio.sdk.core.verify;

import com.cyvalio.sdk.core.model.JsonBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The register block of USER_REGISTER ("UserReg"): account, password, verification code and
 * whether a captcha goes with the request.
 */
public class UserRegisterRequest implements JsonBean {

    public static final String ROOT_KEY = "UserReg";
    public static final String KEY_ACCOUNT = "a";
    public static final String KEY_PASSWORD = "b";
    public static final String KEY_CODE = "c";
    public static final String KEY_CAPTCHA = "d";

    public String account = "";
    public String password = "";
    public String code = "";
    public boolean withCaptcha;

    public UserRegisterRequest(String account, String password, String code, boolean withCaptcha) {
        this.account = account;
        this.password = password;
        this.code = code;
        this.withCaptcha = withCaptcha;
    }

    @Override
    public void parse(JSONObject json) {
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_ACCOUNT, account);
            json.put(KEY_PASSWORD, password);
            json.put(KEY_CODE, code);
            json.put(KEY_CAPTCHA, withCaptcha ? 1 : 0);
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
