package com.cyvalio.sdk.core.verify;

import com.cyvalio.sdk.basecommon.enums.LoginTypeEnum;
import com.cyvalio.sdk.basecommon.enums.UserTypeEnum;
import com.cyvalio.sdk.core.model.JsonBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The login block of USER_LOGIN: the account (or phone/e-mail, or third-party id), its password
 * (or verification code), the login type, the third-party token or code, the user type, whether
 * this is an automatic login of a saved account and whether a captcha goes with it.
 */
public class LoginInfo implements JsonBean {

    public static final String ROOT_KEY = "UserLogin";
    public static final String KEY_ACCOUNT = "a";
    public static final String KEY_PASSWORD = "b";
    public static final String KEY_LOGIN_TYPE = "c";
    public static final String KEY_VERIFY_CODE = "d";
    public static final String KEY_TOKEN = "e";
    public static final String KEY_USER_TYPE = "f";
    public static final String KEY_AUTO_LOGIN = "g";
    public static final String KEY_CAPTCHA = "h";

    public String account = "";
    public String password = "";
    public LoginTypeEnum loginType;
    public String verifyCode = "";
    public String token = "";
    public UserTypeEnum userType;
    public boolean autoLogin;
    public boolean withCaptcha;

    public LoginInfo(String account, String password, LoginTypeEnum loginType, String verifyCode, String token,
                     UserTypeEnum userType, boolean autoLogin, boolean withCaptcha) {
        this.account = account;
        this.password = password;
        this.loginType = loginType;
        this.verifyCode = verifyCode;
        this.token = token;
        this.userType = userType;
        this.autoLogin = autoLogin;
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
            json.put(KEY_LOGIN_TYPE, loginType != null ? loginType.getLoginTypeId() : 0);
            json.put(KEY_VERIFY_CODE, verifyCode);
            json.put(KEY_TOKEN, token);
            json.put(KEY_USER_TYPE, userType != null ? userType.getValue() : 0);
            json.put(KEY_AUTO_LOGIN, autoLogin ? 1 : 0);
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
