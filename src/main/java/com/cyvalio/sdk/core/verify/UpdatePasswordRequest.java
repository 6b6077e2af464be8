package com.cyvalio.sdk.core.verify;

import com.cyvalio.sdk.core.model.JsonBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The block of MODIFY_PASSWORD ("UpdatePwd"): the account, its old password and the new one.
 */
public class UpdatePasswordRequest implements JsonBean {

    public static final String ROOT_KEY = "UpdatePwd";
    public static final String KEY_ACCOUNT = "a";
    public static final String KEY_OLD_PASSWORD = "b";
    public static final String KEY_NEW_PASSWORD = "c";

    public String account = "";
    public String oldPassword = "";
    public String newPassword = "";

    public UpdatePasswordRequest(String account, String oldPassword, String newPassword) {
        this.account = account;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    @Override
    public void parse(JSONObject json) {
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_ACCOUNT, account);
            json.put(KEY_OLD_PASSWORD, oldPassword);
            json.put(KEY_NEW_PASSWORD, newPassword);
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
