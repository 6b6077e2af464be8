package com.cyvalio.sdk.core.verify;

import com.cyvalio.sdk.core.model.JsonBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Red-dot state of a user: the global status ("1" something pending) and one BindInfo per module.
 * It is stored on the device per uid and sent with the heartbeat, and the heartbeat answer brings
 * the new one.
 */
public class ConfigBundle implements JsonBean {

    public static final String ROOT_KEY = "RedDot";
    public static final String KEY_UID = "a";
    public static final String KEY_STATUS = "b";
    public static final String KEY_ITEMS = "c";

    public String uid = "";
    public String status = "";
    public List<BindInfo> items = new ArrayList<BindInfo>();

    @Override
    public void parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        uid = jsonObject.optString(KEY_UID, "");
        status = jsonObject.optString(KEY_STATUS, "");
        items = new ArrayList<BindInfo>();
        JSONArray array = jsonObject.optJSONArray(KEY_ITEMS);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject itemJson = array.optJSONObject(i);
                if (itemJson != null) {
                    BindInfo item = new BindInfo();
                    item.parse(itemJson);
                    items.add(item);
                }
            }
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_UID, uid);
            json.put(KEY_STATUS, status);
            JSONArray array = new JSONArray();
            if (items != null) {
                for (BindInfo item : items) {
                    array.put(item.toJson());
                }
            }
            json.put(KEY_ITEMS, array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String getJsonKey() {
        return ROOT_KEY;
    }
}
