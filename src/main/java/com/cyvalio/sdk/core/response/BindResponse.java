package com.cyvalio.sdk.core.response;

import org.json.JSONObject;

/**
 * Answer of BIND_UNBIND_PHONE (phone, e-mail or third-party account): what TipDialogsResult
 * parses (the base fields, the tips to show after a bind and the user's new phone / e-mail) and
 * the one-key account the server made for the user on an unbind ("oneKeyTips": account as title,
 * password as content, shown when showFlag is "1").
 */
public class BindResponse extends TipDialogsResult {

    public static final String KEY_ONE_KEY_TIPS = "oneKeyTips";

    public static class OneKeyTips {
        public String title = "";
        public String content = "";
        public String showFlag = "";
    }

    public OneKeyTips oneKeyTips = null;

    @Override
    public void parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        super.parse(jsonObject);
        JSONObject tipsJson = jsonObject.optJSONObject(KEY_ONE_KEY_TIPS);
        if (tipsJson != null) {
            oneKeyTips = new OneKeyTips();
            oneKeyTips.title = tipsJson.optString("title", "");
            oneKeyTips.content = tipsJson.optString("content", "");
            oneKeyTips.showFlag = tipsJson.optString("showFlag", "");
        }
    }
}
