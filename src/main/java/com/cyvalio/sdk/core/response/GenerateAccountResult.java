/*
 * Parses the base fields through ApiResponse, then hands the same JSON to generateAccountResp,
 * which finds its own nested object.
 */
package com.cyvalio.sdk.core.response;

import com.cyvalio.sdk.core.model.ApiResponse;

import org.json.JSONObject;

/**
 * 生成账号返回
 */
public class GenerateAccountResult extends ApiResponse {
    public GenerateAccountResp generateAccountResp = new GenerateAccountResp();

    @Override
    public void parse(JSONObject json) {
        if (json == null)
            return;
        super.parse(json);
        generateAccountResp.parse(json);
    }
}
