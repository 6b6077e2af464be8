/*
 * Holds the server's reply to a charge request. parse copies eleven keyed values from one JSON
 * object into public fields, and the getters expose those fields. toJson builds nothing.
 * getJsonKey returns "ChargeResp", which is the same key ChargeRespResult looks up to find its
 * nested object.
 */
package com.cyvalio.sdk.core.charge;

import com.cyvalio.sdk.core.model.JsonBean;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeResp implements JsonBean{
	
	/**
	 * These are instance constants, so each one is read through an object. parse looks up every
	 * field by these keys.
	 */
	public final String KEY_CODE = "a";
	public final String KEY_PAY_URL = "b";
	public final String KEY_QR_CODE = "c";
	public final String KEY_SIGN = "d";
	public final String KEY_TIMESTAMP = "e";
	public final String KEY_APP_ID = "f";
	public final String KEY_NOTIFY_URL = "g";
	public final String KEY_RETURN_URL = "h";
	public final String KEY_MERCHANT_ID = "j";
	public final String KEY_NONCE = "k";
	public final String KEY_STATUS = "l";
	
	public String code;
	public String payUrl;
	public String qrCode;
	public String sign;
	public String timestamp;
	public String nonce;
	public String appId;
	public String notifyUrl;
	public String returnUrl;
	public String merchantId;
	/**
	 * Stays 0 when the key is absent or holds JSON null.
	 */
	public int status;
	
	public String getPayUrl() {
		return payUrl;
	}
	
	public String getQrCode() {
		return qrCode;
	}
	
	public String getSign() {
		return sign;
	}
	
	public String getNonce() {
		return nonce;
	}
	
	public String getCode() {
		return code;
	}
	
	public int getStatus() {
		return status;
	}
	
	public String getNotifyUrl() {
		return notifyUrl;
	}
	
	public String getAppId() {
		return appId;
	}
	
	public String getReturnUrl() {
		return returnUrl;
	}
	
	public String getMerchantId() {
		return merchantId;
	}

	public String getTimestamp() {
		return timestamp;
	}
	
	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public void parse(JSONObject json) {
		// A null object leaves every field at its prior value, so on a fresh instance code is
		// still null after this call.
		if (json == null) {
			return;
		}
		
		try {
			// code becomes "" rather than null when absent, so after parse it is never null.
			// All other strings stay null when absent.
			this.code = json.isNull(KEY_CODE) ? "" : json.getString(KEY_CODE);
			this.payUrl = json.isNull(KEY_PAY_URL) ? null : json.getString(KEY_PAY_URL);
			this.qrCode = json.isNull(KEY_QR_CODE) ? null : json.getString(KEY_QR_CODE);
			this.sign = json.isNull(KEY_SIGN) ? null : json.getString(KEY_SIGN);
			this.timestamp = json.isNull(KEY_TIMESTAMP) ? null : json.getString(KEY_TIMESTAMP);
			this.appId = json.isNull(KEY_APP_ID) ? null : json.getString(KEY_APP_ID);
			this.notifyUrl = json.isNull(KEY_NOTIFY_URL) ? null : json.getString(KEY_NOTIFY_URL);
			this.returnUrl = json.isNull(KEY_RETURN_URL) ? null : json.getString(KEY_RETURN_URL);
			this.nonce = json.isNull(KEY_NONCE) ? null : json.getString(KEY_NONCE);
			this.merchantId = json.isNull(KEY_MERCHANT_ID) ? null : json.getString(KEY_MERCHANT_ID);
			// getInt accepts a number or a numeric string, so "2" gives 2. Any other value throws
			// and is caught below.
			this.status = json.isNull(KEY_STATUS) ? 0 : json.getInt(KEY_STATUS);
		} catch (JSONException e) {
			// Assignment runs top to bottom. On a failure, the fields before the bad key hold new
			// values and the rest keep their old ones, and no error reaches the caller.
			e.printStackTrace();
		}
	}

	@Override
	public String getJsonKey() {
		return "ChargeResp";
	}

}
