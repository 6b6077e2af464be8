/*
 * Carries the outcome of a payment outward as JSON. Callers fill it through the setters or public
 * fields, and toJson writes the five fields under single-letter keys. parse ignores its input
 * entirely, so data only flows out of this object.
 */
package com.cyvalio.sdk.core.charge;

import java.io.Serializable;

import com.cyvalio.sdk.core.model.JsonBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付结果
 *
 */
public class ChargeResult implements JsonBean, Serializable{
	public static final long KEY_SERIAL = 123456790L;
	public static final String KEY_PAYMENT_ID = "a";
	public static final String KEY_ORDER_ID = "b";
	public static final String KEY_STATUS_CODE = "c";
	public static final String KEY_RESULT_CODE = "d";
	public static final String KEY_DESC = "e";

	/**支付方式id**/
    public int paymentId;
    /**订单id**/
    public String orderId;
    /**支付状态码**/
    public String statusCode;
    /**返回码**/
    public String resultCode;
    /**支付结果描述**/
    public String desc;

	public String getDesc() {
		return desc;
	}

	public void setPaymentId(int paymentId) {
		this.paymentId = paymentId;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

    @Override
    public String toString() {
        return "(paymentId=" + paymentId + ",orderId=" +
                orderId + ",statusCode=" +
                statusCode + ",resultCode=" +
                resultCode + ",desc=" +
                desc + ")";
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Empty, so an instance is never filled from JSON, only by its setters or fields.
     */
    @Override
	public void parse(JSONObject json) {}

	@Override
	public JSONObject toJson() {
		try {
			JSONObject json = new JSONObject();
			json.put(KEY_PAYMENT_ID, this.paymentId);
			// org.json drops a key whose value is null. An unset orderId, statusCode, resultCode
			// or desc is therefore simply absent from the output, while paymentId always appears
			// and is 0 if unset.
			json.put(KEY_ORDER_ID, this.orderId);
			json.put(KEY_STATUS_CODE, this.statusCode);
			json.put(KEY_RESULT_CODE, this.resultCode);
			json.put(KEY_DESC, this.desc);
			return json;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public String getJsonKey() {
		return "ChargeResult";
	}

}
