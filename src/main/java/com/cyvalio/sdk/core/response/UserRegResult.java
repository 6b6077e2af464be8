/*
 * Parses a registration response in order: ApiResponse base fields, then the nested UserRegResp,
 * which also sets AccountState.placeholderFlag. resultInfo is read from the same JSON, then an
 * optional "Captcha" object.
 */
package com.cyvalio.sdk.core.response;

import com.cyvalio.sdk.core.model.ApiResponse;
import com.cyvalio.sdk.core.model.Captcha;
import com.cyvalio.sdk.core.model.DeviceInfo2;

import org.json.JSONObject;

public class UserRegResult extends ApiResponse {
    public DeviceInfo2 resultInfo = new DeviceInfo2();
    public UserRegResp userRegResp = new UserRegResp();
    /**
     * Stays null when no "Captcha" object is present, so readers must null-check it.
     */
    public Captcha captcha = null;

    @Override
    public void parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        super.parse(jsonObject);
        userRegResp.parse(jsonObject);
        resultInfo.parse(jsonObject);

        JSONObject captchaJson = (JSONObject) jsonObject.opt("Captcha");
        if (captchaJson != null) {
            captcha = new Captcha();
            captcha.parse(captchaJson);
        }
    }
}
