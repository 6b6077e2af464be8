package com.cyvalio.sdk.core.model;

import com.cyvalio.sdk.core.config.PayConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of REQ_ACTIVITY_COUPON: the base fields, the wallet balance ("money"), the help text of
 * the wallet page ("helpMessage") and the user's coupons of the asked kind ("couponList").
 */
public class CouponListResponse extends ApiResponse {

    public static final String KEY_MONEY = "money";
    public static final String KEY_HELP_MESSAGE = "helpMessage";
    public static final String KEY_COUPON_LIST = "couponList";

    public String money = "";
    public String helpMessage = "";
    public List<PayConfig> couponList = new ArrayList<PayConfig>();

    public String getMoney() {
        return money;
    }

    public String getHelpMessage() {
        return helpMessage;
    }

    public List<PayConfig> getCouponList() {
        return couponList;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        super.parse(jsonObject);
        money = jsonObject.optString(KEY_MONEY, "");
        helpMessage = jsonObject.optString(KEY_HELP_MESSAGE, "");
        JSONArray array = jsonObject.optJSONArray(KEY_COUPON_LIST);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    PayConfig coupon = new PayConfig();
                    coupon.parse(item);
                    couponList.add(coupon);
                }
            }
        }
    }
}
