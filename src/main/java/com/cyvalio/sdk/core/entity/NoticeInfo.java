package com.cyvalio.sdk.core.entity;

import com.cyvalio.sdk.core.model.JsonBean;

import org.json.JSONObject;

/**
 * A game notice: title, content and a link to open.
 */
public class NoticeInfo implements JsonBean {

    public static final String KEY_TITLE = "a";
    public static final String KEY_CONTENT = "b";
    public static final String KEY_LINK_URL = "c";

    public String title = "";
    public String content = "";
    public String linkUrl = "";

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        title = jsonObject.optString(KEY_TITLE, "");
        content = jsonObject.optString(KEY_CONTENT, "");
        linkUrl = jsonObject.optString(KEY_LINK_URL, "");
    }

    @Override
    public JSONObject toJson() {
        return null;
    }

    @Override
    public String getJsonKey() {
        return "Notice";
    }
}
