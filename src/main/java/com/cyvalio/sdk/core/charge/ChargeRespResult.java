/*
 * Parses the generic response through ApiResponse first. It then takes respCode from key "a" and
 * respMessage from key "m" of the nested "ChargeResp" object, and both stay "" when that object or
 * key is missing.
 */
package com.cyvalio.sdk.core.charge;

import com.cyvalio.sdk.core.model.ApiResponse;

import org.json.JSONObject;

public class ChargeRespResult extends ApiResponse {

	public final String KEY_BASE = "a";
	public final String KEY_CODE = "m";//msg

	public String respCode = "";
	public String respMessage = "";

	@Override
	public void parse(JSONObject json) {
		if (json == null) {
			return;
		}
		super.parse(json);

		JSONObject base = json.optJSONObject("ChargeResp");

		if (base != null) {
			this.respCode = base.optString(KEY_BASE, "");
			this.respMessage = base.optString(KEY_CODE, "");
		}
	}

}
