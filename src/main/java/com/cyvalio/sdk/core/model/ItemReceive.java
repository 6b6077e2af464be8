package com.cyvalio.sdk.core.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "ItemReceive" block of REQ_GIFT_BAG_ITEM_RECEIVE: the item the user takes.
 */
public class ItemReceive implements JsonBean {

    public static final String ROOT_KEY = "ItemReceive";
    public static final String KEY_ITEM_ID = "a";

    public String itemId = "";

    @Override
    public void parse(JSONObject json) {
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_ITEM_ID, itemId);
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
