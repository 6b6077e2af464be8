package com.cyvalio.sdk.core.verify;

import com.cyvalio.sdk.core.model.JsonBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The event block of UPLOAD_EVENT: where the event comes from, its tag, when it happened, its
 * name and its parameters (JSON text).
 */
public class RequestInfo implements JsonBean {

    public static final String ROOT_KEY = "EventInfo";
    public static final String KEY_SOURCE = "a";
    public static final String KEY_TAG = "b";
    public static final String KEY_TIME = "c";
    public static final String KEY_NAME = "d";
    public static final String KEY_PARAMS = "e";

    public String source = "";
    public String tag = "";
    public String time = "";
    public String name = "";
    public String params = "";

    public RequestInfo(String source, String tag, String time, String name, String params) {
        this.source = source;
        this.tag = tag;
        this.time = time;
        this.name = name;
        this.params = params;
    }

    @Override
    public void parse(JSONObject json) {
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_SOURCE, source);
            json.put(KEY_TAG, tag);
            json.put(KEY_TIME, time);
            json.put(KEY_NAME, name);
            json.put(KEY_PARAMS, params);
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
