package com.cyvalio.sdk.core.model;

import com.cyvalio.sdk.core.types.LinkMode;

import org.json.JSONObject;

/**
 * A tip the server sends with an answer (login, register, one-key, bind, event upload): type 1
 * opens the page at url, type 2 shows nothing, any other type is a text dialog with title,
 * content and buttons whose ok button runs the action (a LinkMode code). When reportFlag is 1 the
 * button clicks are reported under eventTag.
 */
public class BoundAccount implements JsonBean {

    public static final String KEY_TYPE = "a";
    public static final String KEY_TITLE = "b";
    public static final String KEY_CONTENT = "c";
    public static final String KEY_POSITIVE = "d";
    public static final String KEY_NEGATIVE = "e";
    public static final String KEY_ACTION = "f";
    public static final String KEY_URL = "g";
    public static final String KEY_REPORT_FLAG = "h";
    public static final String KEY_EVENT_TAG = "i";

    public int type = 0;
    public String title = "";
    public String content = "";
    public String positiveText = "";
    public String negativeText = "";
    public LinkMode action = null;
    public String url = "";
    public int reportFlag = 0;
    public String eventTag = "";

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPositiveText() {
        return positiveText;
    }

    public String getNegativeText() {
        return negativeText;
    }

    public LinkMode getAction() {
        return action;
    }

    public String getUrl() {
        return url;
    }

    public int getReportFlag() {
        return reportFlag;
    }

    public String getEventTag() {
        return eventTag;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        type = jsonObject.optInt(KEY_TYPE, 0);
        title = jsonObject.optString(KEY_TITLE, "");
        content = jsonObject.optString(KEY_CONTENT, "");
        positiveText = jsonObject.optString(KEY_POSITIVE, "");
        negativeText = jsonObject.optString(KEY_NEGATIVE, "");
        // An unknown or missing action code leaves action null.
        action = jsonObject.has(KEY_ACTION) ? LinkMode.fromCode(jsonObject.optInt(KEY_ACTION, 0)) : null;
        url = jsonObject.optString(KEY_URL, "");
        reportFlag = jsonObject.optInt(KEY_REPORT_FLAG, 0);
        eventTag = jsonObject.optString(KEY_EVENT_TAG, "");
    }

    @Override
    public JSONObject toJson() {
        return null;
    }

    @Override
    public String getJsonKey() {
        return "BoundAccount";
    }
}
