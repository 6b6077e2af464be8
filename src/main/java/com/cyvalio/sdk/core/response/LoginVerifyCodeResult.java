/*
 * Parses a verify-code response in three passes over one JSON object: base fields via ApiResponse,
 * the nested code via loginVerifyCodeResp, then resultInfo's own keys.
 */
package com.cyvalio.sdk.core.response;

import com.cyvalio.sdk.core.model.ApiResponse;
import com.cyvalio.sdk.core.model.DeviceInfo2;

import org.json.JSONObject;

public class LoginVerifyCodeResult extends ApiResponse{

    public LoginVerifyCodeResp loginVerifyCodeResp = new LoginVerifyCodeResp();
    public DeviceInfo2 resultInfo = new DeviceInfo2();

    @Override
    public void parse(JSONObject jsonObject) {
        if(jsonObject == null) {
            return;
        }
        super.parse(jsonObject);
        loginVerifyCodeResp.parse(jsonObject);
        resultInfo.parse(jsonObject);
    }
}
