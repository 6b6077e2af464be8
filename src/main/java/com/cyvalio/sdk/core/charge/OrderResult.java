/*
 * Holds one order's state. parse reads seven values from single-letter keys, and toJson writes
 * them back under the same keys, so a parsed object serializes back to those keys minus any null
 * strings. OrderLists builds one of these for each element of its items.
 */
package com.cyvalio.sdk.core.charge;

import com.cyvalio.sdk.core.model.JsonBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求订单的结果封装
 *
 */
public class OrderResult implements JsonBean{

	public final String KEY_A = "a";//orderId:String:订单id
	public final String KEY_B = "b";//payType:int:支付方式
	public final String KEY_C = "c";//amount:double:实际支付金额
	public final String KEY_D = "d";//status:int:订单状态码
	public final String KEY_E = "e";//desc:String:支付结果描述
	public final String KEY_F = "f";//resultCode:int
	public final String KEY_G = "g";//extra:String:扩展字段
	
	/**
	 * Returned by getJsonKey.
	 */
	public static final String KEY_RESULT = "OrderResult";
	
	public String orderId;
	/**支付方式**/
	public int payType;
	/**实际支付金额**/
	public double amount;
	public int status;
	public String desc;
	public int resultCode;
	/**扩展字段**/
	public String extra;

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getResultCode() {
		return resultCode;
	}

	public double getAmount() {
		return amount;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public String getExtra() {
		return extra;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getPayType() {
		return payType;
	}

	public int getStatus() {
		return status;
	}

	public String getDesc() {
		return desc;
	}

	@Override
	public void parse(JSONObject json) {
		// A null object leaves all fields unchanged.
		if(json == null)
			return;

		try {
			this.orderId = json.isNull(KEY_A) ? null : json.getString(KEY_A);
			// getInt accepts numbers and numeric strings; anything else throws. Because assignment
			// runs in key order, the fields after the failing key keep their earlier values.
			this.payType = json.isNull(KEY_B) ? 0 : json.getInt(KEY_B);
			// Unlike the int fields, amount uses optDouble, so a value that is not a number
			// becomes 0.0 instead of aborting parse.
			this.amount = json.isNull(KEY_C) ? 0.00D : json.optDouble(KEY_C, 0.00D);
			this.status = json.isNull(KEY_D) ? 0 : json.getInt(KEY_D);
			this.desc = json.isNull(KEY_E) ? null : json.getString(KEY_E);
			this.resultCode = json.isNull(KEY_F) ? 0 : json.getInt(KEY_F);
			this.extra = json.isNull(KEY_G) ? null : json.getString(KEY_G);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

	public void setExtra(String extra) {
		this.extra = extra;
	}

	@Override
	public JSONObject toJson() {
		try {
			JSONObject json = new JSONObject();
			// put omits a null orderId, desc or extra, while the int and double fields always
			// appear.
			json.put(KEY_A, this.orderId);
			json.put(KEY_B, this.payType);
			// A NaN or infinite amount makes put throw, so toJson prints the trace and returns
			// null.
			json.put(KEY_C, this.amount);
			json.put(KEY_D, this.status);
			json.put(KEY_E, this.desc);
			json.put(KEY_F, this.resultCode);
			json.put(KEY_G, this.extra);
			return json;
		} catch (JSONException e) {
            e.printStackTrace();
        }
		return null;
	}

	@Override
	public String getJsonKey() {
		return KEY_RESULT;
	}
}
