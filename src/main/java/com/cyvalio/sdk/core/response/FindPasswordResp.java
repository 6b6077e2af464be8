/*
 * Reads a password-recovery reply from the "FindPasswordResp" object inside a response. It fills
 * account name, password and token from keys "a" to "c" and login and user type codes from "d" and
 * "e". Missing strings become "" and unresolved codes fall back to SDK. toJson returns null, so
 * the bean is only read, never written back.
 */
package com.cyvalio.sdk.core.response;

import com.cyvalio.sdk.basecommon.enums.LoginTypeEnum;
import com.cyvalio.sdk.basecommon.enums.UserTypeEnum;
import com.cyvalio.sdk.core.model.JsonBean;

import org.json.JSONObject;

public class FindPasswordResp implements JsonBean {
    public static final String ROOT_KEY = "FindPasswordResp";
    public static final String ACCOUNT_KEY = "a";
    public static final String PASSWORD_KEY = "b";
    public static final String TOKEN_KEY= "c";
    public static final String LOGIN_TYPE_KEY = "d";
    public static final String USER_TYPE_KEY = "e";
    //返回的accountName
    public String accountName = "";
    //返回的密码
    public String password = "";
    //返回的token
    public String token = "";

    public LoginTypeEnum loginType;

    public UserTypeEnum userType;

    @Override
    public void parse(JSONObject jsonObject) {
        if(jsonObject == null){
            return;
        }
        // If the root object is absent, every field keeps its prior value: the strings stay "" and
        // both enum fields stay null.
        JSONObject bean = (JSONObject) jsonObject.opt(getJsonKey());
        if(bean!= null){
            accountName = bean.optString(ACCOUNT_KEY, "");
            password = bean.optString(PASSWORD_KEY,"");
            token = bean.optString(TOKEN_KEY, "");
            // A missing key gives code 0. When valueOf returns null for the code, the next line
            // substitutes SDK, so after a successful root parse loginType is never null.
            loginType = LoginTypeEnum.valueOf(bean.optInt(LOGIN_TYPE_KEY, 0));
            if(loginType == null)
                loginType = LoginTypeEnum.SDK;
            // Same fallback as loginType: an unresolved user type code becomes SDK.
            userType = UserTypeEnum.valueOf(Integer.valueOf(bean.optInt(USER_TYPE_KEY,0)));
            if(userType == null)
                userType = UserTypeEnum.SDK;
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
