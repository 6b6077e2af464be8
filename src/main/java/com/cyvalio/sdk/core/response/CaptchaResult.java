/*
 * Parses a response: the base fields go through ApiResponse, then an optional nested "Captcha"
 * object is read.
 */
package com.cyvalio.sdk.core.response;

import com.cyvalio.sdk.core.model.ApiResponse;
import com.cyvalio.sdk.core.model.Captcha;

import org.json.JSONObject;

public class CaptchaResult extends ApiResponse {
    /**
     * Stays null when the response has no "Captcha" object, so readers must null-check it.
     */
    public Captcha captcha = null;

    @Override
    public void parse(JSONObject jsonObject) {
        if (jsonObject == null)
            return;
        super.parse(jsonObject);

        JSONObject captchaJson = (JSONObject) jsonObject.opt("Captcha");
        if (captchaJson != null) {
            captcha = new Captcha();
            captcha.parse(captchaJson);
        }
    }
}
