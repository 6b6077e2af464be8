package com.cyvalio.sdk.core.charge;

import com.cyvalio.sdk.core.model.JsonBean;

import org.json.JSONObject;

/**
 * Extra parameters of a charge request, sent under their own key beside the Pay block
 * (TelecomPay is one kind, and brings its own fields and key). This plain form carries nothing.
 */
public class AccountParam implements JsonBean {

    @Override
    public void parse(JSONObject json) {
    }

    @Override
    public JSONObject toJson() {
        return new JSONObject();
    }

    @Override
    public String getJsonKey() {
        return "";
    }
}
