/*
 * Setters fill the server, role, amount, extra text and type. toJson turns them into a JSON object
 * under short keys and emits only the values that carry something.
 */
package com.cyvalio.sdk.core.charge;

import java.io.Serializable;

import com.cyvalio.sdk.core.model.JsonBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Charge request sent to the server. parse does nothing.
 */
public class ChargeStyle implements Serializable, JsonBean{
	public final static String KEY_SERVER_ID = "a";
	public final static String KEY_ROLE_ID = "b";
	public final static String KEY_MONEY = "d";
	public final static String KEY_EXTRA = "e";
	public final static String KEY_TYPE = "f";
	
	/**服务器ID**/
	public String serverId;
	/**角色ID**/
	public String roleId;
	/**充值金额**/
	public double money = 0.0;
	/**充值额外的信息**/
	public String extra = "";
	public int type = 0;
	
	public void setMoney(double money) {
		this.money = money;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
	
	@Override
	public String toString() {
		// Shows only the server and role; the amount, extra and type are left out.
		return "ChargeStyle [serverId=" + serverId + ", roleId=" + roleId + "]";
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public void parse(JSONObject json) {
	}

	@Override
	public JSONObject toJson() {
		try {
			JSONObject json = new JSONObject();
			// A null serverId or roleId is dropped by put rather than sent as JSON null.
			json.put(KEY_SERVER_ID, this.serverId);
			json.put(KEY_ROLE_ID, this.roleId);
			// Only a positive amount is sent, because 0.0, negatives and NaN all fail this test; a
			// default instance therefore has no "d" key. For example, money 6.0 gives "d":6.0.
			if (this.money > 0) {
				json.put(KEY_MONEY, this.money);
			}
			// A null or empty extra is left out, while type is written even at its default of 0.
			if (extra != null && !"".equals(extra)) {
				json.put(KEY_EXTRA, this.extra);
			}
			json.put(KEY_TYPE, this.type);	
			return json;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public String getJsonKey() {
		return "ChargeStyle";
	}

}
