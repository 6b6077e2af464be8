package com.cyvalio.sdk.core.message;

import com.cyvalio.sdk.entity.OrderInfo;

import org.json.JSONObject;

/**
 * The game's order, sent to the cloud-game host for payment.
 */
public class PayInfo {

    public OrderInfo orderInfo;

    public PayInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public JSONObject toJson() {
        return orderInfo == null ? new JSONObject() : orderInfo.buildJson();
    }
}
