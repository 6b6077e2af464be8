package com.cyvalio.sdk.core.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A third-party account: its login type, the third party's user id, nickname, token, e-mail,
 * mobile, avatar and union id, and the SDK account it belongs to (accountId, from the server).
 * It goes with login and bind requests under "ThirdAccount" and comes back in the login answer
 * and in the list of bound accounts.
 */
public class AccountInfo implements JsonBean {

    public static final String ROOT_KEY = "ThirdAccount";
    public static final String KEY_LOGIN_TYPE = "a";
    public static final String KEY_THIRD_USER_ID = "b";
    public static final String KEY_NAME = "c";
    public static final String KEY_TOKEN = "d";
    public static final String KEY_EMAIL = "e";
    public static final String KEY_MOBILE = "f";
    public static final String KEY_AVATAR = "g";
    public static final String KEY_UNION_ID = "h";
    public static final String KEY_ACCOUNT_ID = "i";

    public int loginTypeId = 0;
    public String thirdUserId = "";
    public String name = "";
    public String token = "";
    public String email = "";
    public String mobile = "";
    public String avatar = "";
    public String unionId = "";
    public String accountId = "";

    public AccountInfo() {
    }

    public AccountInfo(int loginTypeId, String thirdUserId, String name, String token, String email, String mobile,
                       String avatar, String unionId) {
        this.loginTypeId = loginTypeId;
        this.thirdUserId = thirdUserId;
        this.name = name;
        this.token = token;
        this.email = email;
        this.mobile = mobile;
        this.avatar = avatar;
        this.unionId = unionId;
    }

    public int getLoginTypeId() {
        return loginTypeId;
    }

    public String getThirdUserId() {
        return thirdUserId;
    }

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getAccountId() {
        return accountId;
    }

    /**
     * The account this login stands for: the SDK account when the server gave one, else the
     * third party's user id.
     */
    public String getAccount() {
        return accountId != null && !accountId.isEmpty() ? accountId : thirdUserId;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        loginTypeId = jsonObject.optInt(KEY_LOGIN_TYPE, 0);
        thirdUserId = jsonObject.optString(KEY_THIRD_USER_ID, "");
        name = jsonObject.optString(KEY_NAME, "");
        token = jsonObject.optString(KEY_TOKEN, "");
        email = jsonObject.optString(KEY_EMAIL, "");
        mobile = jsonObject.optString(KEY_MOBILE, "");
        avatar = jsonObject.optString(KEY_AVATAR, "");
        unionId = jsonObject.optString(KEY_UNION_ID, "");
        accountId = jsonObject.optString(KEY_ACCOUNT_ID, "");
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_LOGIN_TYPE, loginTypeId);
            json.put(KEY_THIRD_USER_ID, thirdUserId);
            json.put(KEY_NAME, name);
            json.put(KEY_TOKEN, token);
            json.put(KEY_EMAIL, email);
            json.put(KEY_MOBILE, mobile);
            json.put(KEY_AVATAR, avatar);
            json.put(KEY_UNION_ID, unionId);
            json.put(KEY_ACCOUNT_ID, accountId);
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
