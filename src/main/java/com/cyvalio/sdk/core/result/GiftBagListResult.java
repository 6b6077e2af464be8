package com.cyvalio.sdk.core.result;

import com.cyvalio.sdk.core.model.ApiResponse;
import com.cyvalio.sdk.core.model.GiftBagInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of REQ_ACTIVITY_GIFT_BAG_LIST: the base fields and the gift bags ("giftList").
 */
public class GiftBagListResult extends ApiResponse {

    public static final String KEY_GIFT_LIST = "giftList";

    public List<GiftBagInfo> giftList = new ArrayList<GiftBagInfo>();

    public List<GiftBagInfo> getGiftList() {
        return giftList;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        super.parse(jsonObject);
        giftList = GiftBagInfo.parseList(jsonObject, KEY_GIFT_LIST);
    }
}
