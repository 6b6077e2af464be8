/*
 * Parses a one-key game response in order: ApiResponse base fields, then the nested
 * OneKeyGameResp, which also updates AccountState.placeholderFlag. resultInfo is read from the
 * same JSON, then an optional "Captcha" object.
 */
package com.cyvalio.sdk.core.response;

import com.cyvalio.sdk.core.model.ApiResponse;
import com.cyvalio.sdk.core.model.Captcha;
import com.cyvalio.sdk.core.model.DeviceInfo2;

import org.json.JSONObject;

public class OneKeyGameResult extends ApiResponse {
    public DeviceInfo2 resultInfo = new DeviceInfo2();
    public OneKeyGameResp oneKeyGameResp = new OneKeyGameResp();
    /**
     * Null unless the response carries a "Captcha" object, so readers must null-check it.
     */
    public Captcha captcha = null;

    @Override
    public void parse(JSONObject jsonObject) {
        if(jsonObject == null)
            return;
        super.parse(jsonObject);
        oneKeyGameResp.parse(jsonObject);
        resultInfo.parse(jsonObject);

        JSONObject captchaJson = (JSONObject) jsonObject.opt("Captcha");
        if (captchaJson != null) {
            captcha = new Captcha();
            captcha.parse(captchaJson);
        }
    }
}
