/*
 * Plain holder for a payment outcome's status code, description and amount; toString prints all
 * three for logging.
 */
package com.cyvalio.sdk.core.charge;

/**
 * 支付结果封装
 */
public class PaymentCallbackInfo {
	public final static int STATUS_OK = 0;
	public final static int STATUS_FAIL = -1;

	public int statusCode;
	public String desc;
	public double money;
	
	@Override
	public String toString() {
		return "PaymentCallbackInfo [statusCode=" + statusCode + ", desc=" + desc + ", money=" + money + "]";
	}

}
