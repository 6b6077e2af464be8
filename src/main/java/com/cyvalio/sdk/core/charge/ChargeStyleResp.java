/*
 * Parses the reply that lists charge options. Two strings and a result code are copied straight
 * across, and each object in the array under "f" becomes a PayConfig in styleItems. The raw array
 * is kept alongside the parsed list, and toJson builds nothing.
 */
package com.cyvalio.sdk.core.charge;

import java.util.ArrayList;

import com.cyvalio.sdk.core.config.PayConfig;
import com.cyvalio.sdk.core.model.JsonBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付方式项
 */
public class ChargeStyleResp implements JsonBean{
	public final static String KEY_HELP_INFO = "a";
	public final static String KEY_CHARGE_LISTS = "b";

	public final static String KEY_RESULT_CODE = "e";
	public final String KEY_STYLE = "f";

	public ArrayList<PayConfig> styleItems =  new ArrayList<PayConfig>();

	/**
	 * Returns the list itself rather than a copy, so callers see the parsed items and can change
	 * them.
	 */
	public ArrayList<PayConfig> getStyleItems() {
		return styleItems;
	}

	public JSONArray rawArray = null;

	/**
	 * 充值帮助说明
	 */
	public String helpInfo;
	/**
	 * 充值方式列表
	 */
	public String chargeLists;

	/**
	 * 充值结果码
	 */
	public int resultCode;

	@Override
	public void parse(JSONObject json) {
		if(json == null){
			return;
		}
		try {
			this.helpInfo = json.isNull(KEY_HELP_INFO) ? null : json.getString(KEY_HELP_INFO);
			this.chargeLists = json.isNull(KEY_CHARGE_LISTS) ? null : json.getString(KEY_CHARGE_LISTS);
			// getInt accepts a number or a numeric string. Any other value throws, which skips the
			// array step and leaves styleItems as it was.
			this.resultCode = json.isNull(KEY_RESULT_CODE) ? 0 : json.getInt(KEY_RESULT_CODE);

			// rawArray keeps the received array. styleItems is appended to and never cleared, so a
			// repeated parse duplicates items.
			this.rawArray = json.optJSONArray(KEY_STYLE);
			if (rawArray != null && rawArray.length() > 0) {
				PayConfig cp;
				for (int i = 0, l=rawArray.length(); i < l; i++) {
					cp = new PayConfig();
					// getJSONObject throws if an element is not an object. That ends the loop with
					// the earlier items already added.
					cp.parse(rawArray.getJSONObject(i));
					this.styleItems.add(cp);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public String getJsonKey() {
		return "ChargeStyleResp";
	}

	public String getChargeLists() {
		return chargeLists;
	}

	public String getHelpInfo() {
		return helpInfo;
	}

	public int getResultCode() {
		return resultCode;
	}

	@Override
	public String toString() {
		return "ChargeStyleRespResult [helpInfo=" + helpInfo + ", chargeLists=" + chargeLists + "]";
	}
}
