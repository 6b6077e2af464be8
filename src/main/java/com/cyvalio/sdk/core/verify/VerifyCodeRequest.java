/*
 * Builds the JSON body for a verification-code request, registered under the key VerifyCode, from
 * an account, a credential, an operation code and a login type id. The values go under the
 * one-letter keys a to d, and parse is empty, so the object is only sent and never filled from a
 * response.
 */
package com.cyvalio.sdk.core.verify;

import com.cyvalio.sdk.basecommon.enums.LoginTypeEnum;
import com.cyvalio.sdk.core.model.JsonBean;
import com.cyvalio.sdk.core.types.AccountOperation;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyCodeRequest implements JsonBean {
    public static final String TYPE_NAME = "VerifyCode";
    public static final String KEY_ACCOUNT = "a";
    public static final String KEY_CREDENTIAL = "b";
    public static final String KEY_STATUS = "c";
    public static final String KEY_LOGIN_TYPE = "d";

    public static final String CODE_TYPE_1 = "1";
    public static final String CODE_TYPE_2 = "2";
    public static final String CODE_TYPE_3 = "3";

    public String account = "";
    public String credential = "";
    public String verifyStatus = "";
    public int loginType = 0;

    public VerifyCodeRequest(String account, String credential, AccountOperation operation, LoginTypeEnum latsLoginType) {
        this.account = account;
        this.credential = credential;
        // A null operation gives status "0", otherwise the operation code as a string; a null
        // latsLoginType gives loginType 0.
        verifyStatus = (operation == null) ? "0" : operation.getCode() + "";
        this.loginType = latsLoginType != null ? latsLoginType.getLoginTypeId() : 0;
    }

    @Override
    public JSONObject toJson() {
        // Returns null, not a partly filled object, if any put throws JSONException.
        JSONObject bodyJson = null;
        try{
            bodyJson = new JSONObject();
            bodyJson.put(KEY_ACCOUNT, account);
            bodyJson.put(KEY_CREDENTIAL, credential);
            bodyJson.put(KEY_STATUS, verifyStatus);
            bodyJson.put(KEY_LOGIN_TYPE, loginType);
        } catch (JSONException ex){
            ex.printStackTrace();
            return null;
        }
        return bodyJson;
    }

    @Override
    public String getJsonKey() {
        return TYPE_NAME;
    }

    @Override
    public void parse(JSONObject jsonObject) {
    }
}
