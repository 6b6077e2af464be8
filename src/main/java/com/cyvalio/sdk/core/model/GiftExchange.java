package com.cyvalio.sdk.core.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "GiftExchange" block of REQ_GIFT_BAG_EXCHANGE: the gift bag of the centre the user buys
 * with points.
 */
public class GiftExchange implements JsonBean {

    public static final String ROOT_KEY = "GiftExchange";
    public static final String KEY_GIFT_ID = "a";

    public String giftId = "";

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    @Override
    public void parse(JSONObject json) {
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_GIFT_ID, giftId);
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
