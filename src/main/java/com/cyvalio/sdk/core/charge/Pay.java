/*
 * Carries a payment order toward the server. The setters or public fields are filled in, and
 * toJson writes all nine values under single-letter keys. parse leaves the object untouched, so it
 * works only in the outgoing direction.
 */
package com.cyvalio.sdk.core.charge;

import java.io.Serializable;

import com.cyvalio.sdk.core.model.JsonBean;

import org.json.JSONException;
import org.json.JSONObject;

public class Pay implements JsonBean, Serializable {

	public static final long KEY_SERIAL= 123456789L;
	public static final String KEY_A = "a";
	public static final String KEY_B = "b";
	public static final String KEY_C = "c";
	public static final String KEY_D = "d";
	public static final String KEY_E = "e";
	public static final String KEY_F = "f";
	public static final String KEY_G = "g";
	public static final String KEY_H = "h";
	public static final String KEY_J = "j";
	

	public String orderId;// 订单ID
	public String appId;// 游戏ID
	public String sign;// sign
	public int payType;
	public double money;// 当前支付金额
	public int channel;// 支付渠道
	public String extra;// 备注
	public double fee;
	public String notifyUrl;//支付完成后的回调地址

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public Pay() {}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setFee(double fee) {
		this.fee = fee;
	}

	/**
	 * Ignores its input; fields change only through setters or direct assignment.
	 */
	@Override
	public void parse(JSONObject json) {}

	@Override
	public JSONObject toJson() {
		try {
			JSONObject json = new JSONObject();
			// put drops a null value. An unset orderId, appId, sign, extra or notifyUrl is
			// therefore missing from the output rather than present as JSON null.
			json.put(KEY_A, this.orderId);
			json.put(KEY_B, this.appId);
			json.put(KEY_C, this.sign);
			// payType and channel go out as plain ints, and are 0 when never set.
			json.put(KEY_D, this.payType);
			// money and fee must be finite. NaN or infinity makes put throw, and toJson then
			// returns null instead of a partial object.
			json.put(KEY_E, this.money);
			json.put(KEY_F, this.channel);
			json.put(KEY_G, this.extra);
			json.put(KEY_H, this.fee);
			json.put(KEY_J, this.notifyUrl);
			return json;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public String getJsonKey() {
		return "Pay";
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public String getExtra() {
		return extra;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public int getPayType() {
		return payType;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public String getSign() {
		return sign;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getAppId() {
		return appId;
	}

	public double getMoney() {
		return money;
	}

	public int getChannel() {
		return channel;
	}

	public double getFee() {
		return fee;
	}

}
