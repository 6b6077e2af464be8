package com.cyvalio.sdk.core.activity;

import com.cyvalio.sdk.core.model.ApiResponse;

import org.json.JSONObject;

/**
 * Answer of REQ_GIFT_BAG_BALANCE: the base fields and the user's gift-bag points ("balance"),
 * null when the answer has none.
 */
public class GiftBagBalanceResponse extends ApiResponse {

    public static final String KEY_BALANCE = "balance";

    public String balance = null;

    public String getBalance() {
        return balance;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        super.parse(jsonObject);
        if (jsonObject.has(KEY_BALANCE)) {
            balance = jsonObject.optString(KEY_BALANCE, "");
        }
    }
}
