package com.cyvalio.sdk.core.verify;

import com.cyvalio.sdk.core.model.JsonBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Red-dot state of one user-centre module (type is a PageTarget value): status "1" means
 * something is pending there, badgeFlag "1" shows a badge on its entry.
 */
public class BindInfo implements JsonBean {

    public static final String KEY_TYPE = "a";
    public static final String KEY_STATUS = "b";
    public static final String KEY_BADGE = "c";

    public String type = "";
    public String status = "";
    public String badgeFlag = "";

    @Override
    public void parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        type = jsonObject.optString(KEY_TYPE, "");
        status = jsonObject.optString(KEY_STATUS, "");
        badgeFlag = jsonObject.optString(KEY_BADGE, "");
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_TYPE, type);
            json.put(KEY_STATUS, status);
            json.put(KEY_BADGE, badgeFlag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String getJsonKey() {
        return "BindInfo";
    }
}
