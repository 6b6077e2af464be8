package com.cyvalio.sdk.core.activity;

import com.cyvalio.sdk.core.model.ApiResponse;
import com.cyvalio.sdk.core.model.GiftBagInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of REQ_GIFT_BAG_CENTER: the base fields and the gift bags of the centre ("giftList").
 */
public class GiftBagCenterResponse extends ApiResponse {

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
