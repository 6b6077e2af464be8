package com.cyvalio.sdk.core.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A gift bag: id, name, picture, short and full description, what it requires, its state for the
 * user (status "1" can be claimed, "2" claimed) and, once claimed, its code. Sent as "GiftBag"
 * (the id) when the user claims it.
 */
public class GiftBagInfo implements JsonBean {

    public static final String ROOT_KEY = "GiftBag";
    public static final String KEY_ID = "a";
    public static final String KEY_NAME = "b";
    public static final String KEY_IMAGE_URL = "c";
    public static final String KEY_SHORT_DESC = "d";
    public static final String KEY_DESCRIPTION = "e";
    public static final String KEY_REQUIRE_TYPE = "f";
    public static final String KEY_STATUS = "g";
    public static final String KEY_CODE = "h";

    public String id = "";
    public String name = "";
    public String imageUrl = "";
    public String shortDesc = "";
    public String description = "";
    public String requireType = "";
    public String status = "";
    public String code = "";

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public String getDescription() {
        return description;
    }

    public String getRequireType() {
        return requireType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        id = jsonObject.optString(KEY_ID, "");
        name = jsonObject.optString(KEY_NAME, "");
        imageUrl = jsonObject.optString(KEY_IMAGE_URL, "");
        shortDesc = jsonObject.optString(KEY_SHORT_DESC, "");
        description = jsonObject.optString(KEY_DESCRIPTION, "");
        requireType = jsonObject.optString(KEY_REQUIRE_TYPE, "");
        status = jsonObject.optString(KEY_STATUS, "");
        code = jsonObject.optString(KEY_CODE, "");
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_ID, id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String getJsonKey() {
        return ROOT_KEY;
    }

    /**
     * Reads the gift bags of an answer's array under the given key.
     */
    public static List<GiftBagInfo> parseList(JSONObject jsonObject, String key) {
        List<GiftBagInfo> list = new ArrayList<GiftBagInfo>();
        JSONArray array = jsonObject == null ? null : jsonObject.optJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    GiftBagInfo gift = new GiftBagInfo();
                    gift.parse(item);
                    list.add(gift);
                }
            }
        }
        return list;
    }
}
