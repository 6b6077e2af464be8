/*
 * Parses a login response in order: ApiResponse base fields, then the nested UserLoginResp, which
 * also updates shared flags and AppState. resultInfo and extraResult are then read from their own
 * keys, followed by an optional "Captcha" object.
 */
package com.cyvalio.sdk.core.response;

import com.cyvalio.sdk.core.model.AccountInfo;
import com.cyvalio.sdk.core.model.ApiResponse;
import com.cyvalio.sdk.core.model.Captcha;
import com.cyvalio.sdk.core.model.DeviceInfo2;

import org.json.JSONObject;

public class UserLoginResult extends ApiResponse {
    public DeviceInfo2 resultInfo = new DeviceInfo2();
    public UserLoginResp userLoginResp = new UserLoginResp();
    public AccountInfo extraResult = new AccountInfo();
    public Captcha captcha = null;

    @Override
    public void parse(JSONObject jsonObject) {
        if(jsonObject == null)
            return;
        super.parse(jsonObject);
        userLoginResp.parse(jsonObject);
        resultInfo.parse(jsonObject);

        // The cast assumes the value under extraResult's key, when present, is a JSON object.
        JSONObject extraResultJson = (JSONObject) jsonObject.opt(extraResult.getJsonKey());
        // Called even when the key is absent, so extraResult.parse may receive null; captcha, by
        // contrast, is parsed only when present.
        extraResult.parse(extraResultJson);

        JSONObject captchaJson = (JSONObject) jsonObject.opt("Captcha");
        if (captchaJson != null) {
            captcha = new Captcha();
            captcha.parse(captchaJson);
        }
    }
}
