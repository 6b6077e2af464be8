package com.cyvalio.sdk.core.entity;

import com.cyvalio.sdk.core.model.JsonBean;

import org.json.JSONObject;

/**
 * One customer-service entry: type "1" text to copy, "2" a phone number, "3" a page to open,
 * "4" an app link; the label (left) and value (right) shown, its link, and flag "1" for the
 * entry to open straight away.
 */
public class PromotionItem implements JsonBean {

    public static final String KEY_TYPE = "a";
    public static final String KEY_LEFT_TEXT = "b";
    public static final String KEY_RIGHT_TEXT = "c";
    public static final String KEY_LINK = "d";
    public static final String KEY_FLAG = "e";

    public String type = "";
    public String leftText = "";
    public String rightText = "";
    public String link = "";
    public String flag = "";

    public String getType() {
        return type;
    }

    public String getLeftText() {
        return leftText;
    }

    public String getRightText() {
        return rightText;
    }

    public String getLink() {
        return link;
    }

    public String getFlag() {
        return flag;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        type = jsonObject.optString(KEY_TYPE, "");
        leftText = jsonObject.optString(KEY_LEFT_TEXT, "");
        rightText = jsonObject.optString(KEY_RIGHT_TEXT, "");
        link = jsonObject.optString(KEY_LINK, "");
        flag = jsonObject.optString(KEY_FLAG, "");
    }

    @Override
    public JSONObject toJson() {
        return null;
    }

    @Override
    public String getJsonKey() {
        return "CustomerService";
    }
}
