package com.cyvalio.sdk.core.verify;

import com.cyvalio.sdk.basecommon.enums.LoginTypeEnum;
import com.cyvalio.sdk.core.model.JsonBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The block of FIND_PASSWORD ("FindPassword"): the account (phone or e-mail), the verification
 * code sent to it, the new password and the login type the account goes by.
 */
public class FindPasswordRequest implements JsonBean {

    public static final String ROOT_KEY = "FindPassword";
    public static final String KEY_ACCOUNT = "a";
    public static final String KEY_CODE = "b";
    public static final String KEY_PASSWORD = "c";
    public static final String KEY_LOGIN_TYPE = "d";

    public String account = "";
    public String code = "";
    public String password = "";
    public int loginType = 0;

    public FindPasswordRequest(String account, String code, String password, LoginTypeEnum loginTypeEnum) {
        this.account = account;
        this.code = code;
        this.password = password;
        this.loginType = loginTypeEnum != null ? loginTypeEnum.getLoginTypeId() : 0;
    }

    @Override
    public void parse(JSONObject json) {
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_ACCOUNT, account);
            json.put(KEY_CODE, code);
            json.put(KEY_PASSWORD, password);
            json.put(KEY_LOGIN_TYPE, loginType);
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
