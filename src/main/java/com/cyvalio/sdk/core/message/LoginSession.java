package com.cyvalio.sdk.core.message;

import org.json.JSONObject;

/**
 * The account the cloud-game host logged in, with its flags ("1" turns the toasts or the auto
 * login on).
 */
public class LoginSession {

    public String userId;
    public String userName;
    public String sessionToken;
    public String orderId;
    public String toastFlag;
    public String autoLoginFlag;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getToastFlag() {
        return toastFlag;
    }

    public String getAutoLoginFlag() {
        return autoLoginFlag;
    }

    public static LoginSession fromJson(JSONObject json) {
        LoginSession session = new LoginSession();
        session.userId = json.optString("userId", null);
        session.userName = json.optString("userName", null);
        session.sessionToken = json.optString("token", null);
        session.orderId = json.optString("orderId", null);
        session.toastFlag = json.optString("toast", null);
        session.autoLoginFlag = json.optString("autoLogin", null);
        return session;
    }
}
