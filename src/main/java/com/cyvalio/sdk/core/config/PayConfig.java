package com.cyvalio.sdk.core.config;

import com.cyvalio.sdk.core.model.JsonBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券（活动代金券）
 * <p>
 * Read from the coupon array of the pay list answer and of the wallet coupon list. Sent back as
 * its own request section: with the chosen coupon when an order is placed, or with only the list
 * type (0 not used, 1 used, 2 overdue) when the wallet asks for a coupon list.
 */
public class PayConfig implements JsonBean {

    public final static String KEY_COUPON_ID = "a";
    public final static String KEY_NAME = "b";
    public final static String KEY_TITLE = "c";
    public final static String KEY_MONEY = "d";
    public final static String KEY_AMOUNT = "e";
    public final static String KEY_DESCRIPTION = "f";
    public final static String KEY_LIMIT = "g";
    public final static String KEY_STATUS = "h";
    public final static String KEY_USABLE_COUNT = "j";
    public final static String KEY_TIP_TYPE = "k";
    public final static String KEY_TYPE = "l";

    /** 优惠券ID */
    public String couponId;
    /** 名称 */
    public String name;
    /** 标题，显示在支付页 */
    public String title;
    /** 面额显示文本 */
    public String money;
    /** 面额，从支付金额中减去 */
    public double amount;
    /** 说明 */
    public String description;
    /** 使用条件说明 */
    public String limit;
    /**
     * 状态；支付页中 "0" 为不可用，钱包中 "0" 未使用、"1" 已使用、"2" 已过期
     */
    public String status;
    /** 本次订单可用张数 */
    public int usableCount;
    /** 为 "tip" 时支付前先确认 */
    public String tipType;
    /** 查询的列表类型 */
    public String type;
    /** 是否被选中，只在本地使用 */
    public boolean selected;

    public String getCouponId() {
        return couponId;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getMoney() {
        return money;
    }

    public double getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    public String getLimit() {
        return limit;
    }

    public String getStatus() {
        return status;
    }

    public int getUsableCount() {
        return usableCount;
    }

    public String getTipType() {
        return tipType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public void parse(JSONObject json) {
        if (json == null) {
            return;
        }
        this.couponId = json.optString(KEY_COUPON_ID, null);
        this.name = json.optString(KEY_NAME, "");
        this.title = json.optString(KEY_TITLE, "");
        this.money = json.optString(KEY_MONEY, "");
        this.amount = json.optDouble(KEY_AMOUNT, 0);
        this.description = json.optString(KEY_DESCRIPTION, "");
        this.limit = json.optString(KEY_LIMIT, "");
        this.status = json.optString(KEY_STATUS, "");
        this.usableCount = json.optInt(KEY_USABLE_COUNT, 0);
        this.tipType = json.optString(KEY_TIP_TYPE, "");
        this.type = json.optString(KEY_TYPE, null);
    }

    /**
     * Only what the server needs back: the coupon id and amount of a chosen coupon, and the list
     * type of a wallet query. A null value leaves its key out.
     */
    @Override
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put(KEY_COUPON_ID, couponId);
            json.put(KEY_AMOUNT, amount);
            json.put(KEY_TYPE, type);
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getJsonKey() {
        return "PayConfig";
    }

    @Override
    public String toString() {
        return "PayConfig [couponId=" + couponId + ", title=" + title + ", amount=" + amount
                + ", status=" + status + ", usableCount=" + usableCount + "]";
    }
}
