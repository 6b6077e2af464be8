package com.cyvalio.sdk.core.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "NoticeQuery" block of REQ_NOTICE: which notices to list (type, "" for all) and from which
 * page.
 */
public class NoticeListQuery implements JsonBean {

    public static final String ROOT_KEY = "NoticeQuery";
    public static final String KEY_TYPE = "a";
    public static final String KEY_PAGE = "b";

    public String type = "";
    public int page = 1;

    @Override
    public void parse(JSONObject json) {
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_TYPE, type);
            json.put(KEY_PAGE, page);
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
