/*
 * Parses the base fields through ApiResponse, then lets findPasswordResp locate its
 * "FindPasswordResp" object within the same JSON.
 */
package com.cyvalio.sdk.core.response;

import com.cyvalio.sdk.core.model.ApiResponse;

import org.json.JSONObject;

public class FindPasswordResult extends ApiResponse {
    public FindPasswordResp findPasswordResp = new FindPasswordResp();
    @Override
    public void parse(JSONObject jsonObject) {
        if(jsonObject == null)
            return;
        super.parse(jsonObject);
        findPasswordResp.parse(jsonObject);
    }
}
