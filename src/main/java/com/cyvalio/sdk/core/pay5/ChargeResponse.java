package com.cyvalio.sdk.core.pay5;

import com.cyvalio.sdk.core.model.ApiResponse;

import org.json.JSONObject;

/**
 * Answer to a WeChat app charge (the GET_CHARGE request of ApiRequest.requestWeixinCharge). The
 * envelope fields come from ApiResponse; statusCode is the envelope code. The pay parameters are
 * read from the nested "ChargeResp" object, whose keys are those of ChargeResp: a order id,
 * b prepay id (the pay url slot), c package value (the qr code slot), d sign, e timestamp,
 * f app id, j partner id (the merchant id slot), k nonce.
 */
public class ChargeResponse extends ApiResponse {

    public final static String KEY_CHARGE = "ChargeResp";
    public final static String KEY_ORDER_ID = "a";
    public final static String KEY_PREPAY_ID = "b";
    public final static String KEY_PACKAGE_VALUE = "c";
    public final static String KEY_SIGN = "d";
    public final static String KEY_TIME_STAMP = "e";
    public final static String KEY_APP_ID = "f";
    public final static String KEY_PARTNER_ID = "j";
    public final static String KEY_NONCE_STR = "k";

    /** 下单结果，0 成功 */
    public int statusCode = -1;
    /** 订单号 */
    public String orderId;
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;

    @Override
    public void parse(JSONObject json) {
        if (json == null) {
            return;
        }
        super.parse(json);
        this.statusCode = code;

        JSONObject charge = json.optJSONObject(KEY_CHARGE);
        if (charge != null) {
            this.orderId = charge.optString(KEY_ORDER_ID, "");
            this.prepayId = charge.optString(KEY_PREPAY_ID, null);
            this.packageValue = charge.optString(KEY_PACKAGE_VALUE, null);
            this.sign = charge.optString(KEY_SIGN, null);
            this.timeStamp = charge.optString(KEY_TIME_STAMP, null);
            this.appId = charge.optString(KEY_APP_ID, null);
            this.partnerId = charge.optString(KEY_PARTNER_ID, null);
            this.nonceStr = charge.optString(KEY_NONCE_STR, null);
        }
    }

    @Override
    public String toString() {
        return "ChargeResponse [statusCode=" + statusCode + ", orderId=" + orderId + ", prepayId=" + prepayId + "]";
    }
}
