package com.cyvalio.sdk.core.verify;

import com.cyvalio.sdk.core.model.ApiResponse;
import com.cyvalio.sdk.core.model.BoundAccount;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Answer of UPLOAD_EVENT: the base fields and the guide tips ("tipDialogs") to show.
 */
public class EventResponse extends ApiResponse {

    public static final String KEY_TIPS = "tipDialogs";

    public ArrayList<BoundAccount> items = new ArrayList<BoundAccount>();

    @Override
    public void parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        super.parse(jsonObject);
        JSONArray array = jsonObject.optJSONArray(KEY_TIPS);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject itemJson = array.optJSONObject(i);
                if (itemJson != null) {
                    BoundAccount item = new BoundAccount();
                    item.parse(itemJson);
                    items.add(item);
                }
            }
        }
    }
}
