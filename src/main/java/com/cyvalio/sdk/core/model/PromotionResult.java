package com.cyvalio.sdk.core.model;

import com.cyvalio.sdk.core.entity.PromotionItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of REQ_CUSTOMER_SERVICE: the base fields and the customer-service entries ("items").
 */
public class PromotionResult extends ApiResponse {

    public static final String KEY_ITEMS = "items";

    public List<PromotionItem> items = new ArrayList<PromotionItem>();

    public List<PromotionItem> getItems() {
        return items;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        super.parse(jsonObject);
        JSONArray array = jsonObject.optJSONArray(KEY_ITEMS);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    PromotionItem promotionItem = new PromotionItem();
                    promotionItem.parse(item);
                    items.add(promotionItem);
                }
            }
        }
    }
}
