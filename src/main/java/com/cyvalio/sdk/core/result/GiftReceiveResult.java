package com.cyvalio.sdk.core.result;

import com.cyvalio.sdk.core.model.ApiResponse;
import com.cyvalio.sdk.core.model.GiftBagInfo;

import org.json.JSONObject;

/**
 * Answer of REQ_ACTIVITY_GIFT_BAG_RECEIVE: the base fields and the claimed gift bag ("giftBag",
 * with its new status and code), null when the answer has none.
 */
public class GiftReceiveResult extends ApiResponse {

    public static final String KEY_GIFT_BAG = "giftBag";

    public GiftBagInfo giftBag = null;

    @Override
    public void parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        super.parse(jsonObject);
        JSONObject giftJson = jsonObject.optJSONObject(KEY_GIFT_BAG);
        if (giftJson != null) {
            giftBag = new GiftBagInfo();
            giftBag.parse(giftJson);
        }
    }
}
