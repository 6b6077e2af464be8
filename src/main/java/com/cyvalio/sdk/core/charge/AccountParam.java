package com.cyvalio.sdk.core.charge;

import com.cyvalio.sdk.core.model.JsonBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extra parameters of a charge request, sent under their own key beside the Pay block
 * (TelecomPay is one kind). This plain form carries the account the charge is for.
 */
public class AccountParam implements JsonBean {

    public static final String ROOT_KEY = "PayAccount";
    public static final String KEY_ACCOUNT = "a";

    public String account = "";

    @Override
    public void parse(JSONObject json) {
        if (json == null) {
            return;
        }
        account = json.optString(KEY_ACCOUNT, "");
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_ACCOUNT, account);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String getJsonKey() {
        return ROOT_KEY;
    }
}
