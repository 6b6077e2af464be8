package com.cyvalio.sdk.core.verify;

import com.cyvalio.sdk.core.model.JsonBean;

import org.json.JSONObject;

/**
 * The game-centre entry the login answer offers: the image shown in the user centre and the page
 * it opens.
 */
public class H5GameCenterInfo implements JsonBean {

    public static final String KEY_IMAGE = "a";
    public static final String KEY_LINK = "b";

    public String imageUrl = "";
    public String linkUrl = "";

    @Override
    public void parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        imageUrl = jsonObject.optString(KEY_IMAGE, "");
        linkUrl = jsonObject.optString(KEY_LINK, "");
    }

    @Override
    public JSONObject toJson() {
        return null;
    }

    @Override
    public String getJsonKey() {
        return "H5GameCenter";
    }
}
