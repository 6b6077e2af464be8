package com.cyvalio.sdk.core.model;

import org.json.JSONObject;

/**
 * A dialog an answer asks the SDK to show: its message and, for its ok button, a page to open.
 */
public class DialogInfo implements JsonBean {

    public static final String KEY_MESSAGE = "a";
    public static final String KEY_URL = "b";

    public String message = "";
    public String url = "";

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        message = jsonObject.optString(KEY_MESSAGE, "");
        url = jsonObject.optString(KEY_URL, "");
    }

    @Override
    public JSONObject toJson() {
        return null;
    }

    @Override
    public String getJsonKey() {
        return "DialogInfo";
    }
}
