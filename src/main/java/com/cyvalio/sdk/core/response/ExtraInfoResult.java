/*
 * Parses the base fields through ApiResponse, then gives the same whole JSON object to extraInfo,
 * which picks its own keys out of it. A null input changes nothing.
 */
package com.cyvalio.sdk.core.response;

import com.cyvalio.sdk.core.verify.ExtraPayload;
import com.cyvalio.sdk.core.model.ApiResponse;

import org.json.JSONObject;

public class ExtraInfoResult extends ApiResponse {
    public ExtraPayload extraInfo = new ExtraPayload();
    @Override
    public void parse(JSONObject jsonObject) {
        if(jsonObject == null)
            return;
        super.parse(jsonObject);
        extraInfo.parse(jsonObject);
    }
}
