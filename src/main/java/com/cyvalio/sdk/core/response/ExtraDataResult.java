/*
 * Parses the base fields through ApiResponse, then passes the same whole JSON object to extraData,
 * which reads its own keys from it. A null input leaves everything untouched.
 */
package com.cyvalio.sdk.core.response;

import com.cyvalio.sdk.core.model.ApiResponse;
import com.cyvalio.sdk.core.model.DeviceInfo2;

import org.json.JSONObject;

public class ExtraDataResult extends ApiResponse {
    public DeviceInfo2 extraData = new DeviceInfo2();

    @Override
    public void parse(JSONObject jsonObject) {
        if(jsonObject == null)
            return;
        super.parse(jsonObject);
        extraData.parse(jsonObject);
    }
}
