package com.cyvalio.sdk.core.entity;

import com.cyvalio.sdk.core.model.ApiResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of REQ_NOTICE: the base fields and the game's notices ("notices").
 */
public class NoticeListResult extends ApiResponse {

    public static final String KEY_NOTICES = "notices";

    public List<NoticeInfo> notices = new ArrayList<NoticeInfo>();

    public List<NoticeInfo> getNotices() {
        return notices;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        super.parse(jsonObject);
        JSONArray array = jsonObject.optJSONArray(KEY_NOTICES);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    NoticeInfo notice = new NoticeInfo();
                    notice.parse(item);
                    notices.add(notice);
                }
            }
        }
    }
}
