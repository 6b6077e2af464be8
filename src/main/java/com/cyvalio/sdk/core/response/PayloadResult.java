/*
 * Parses the base fields through ApiResponse and hands the whole JSON to payload. setPayload can
 * replace that instance, and the next parse then fills the replacement.
 */
package com.cyvalio.sdk.core.response;

import com.cyvalio.sdk.core.verify.PayloadInfo;
import com.cyvalio.sdk.core.model.ApiResponse;

import org.json.JSONObject;

public class PayloadResult extends ApiResponse {
    public PayloadInfo payload = new PayloadInfo();

    @Override
    public void parse(JSONObject jsonObject) {
        if(jsonObject == null)
            return;
        super.parse(jsonObject);
        payload.parse(jsonObject);
    }

    public PayloadInfo getPayload() {
        return payload;
    }

    /**
     * parse calls payload.parse, so payload must not be null when parse runs.
     */
    public void setPayload(PayloadInfo payload) {
        this.payload = payload;
    }
}
