package com.cyvalio.sdk.core.response;

import com.cyvalio.sdk.core.model.ApiResponse;
import com.cyvalio.sdk.core.model.BoundAccount;
import com.cyvalio.sdk.core.model.DeviceInfo2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of BIND_UNBIND_PHONE (phone, e-mail or third-party account): the base fields, the tips
 * to show after a bind ("tipDialogs"), the one-key account the server made for the user on an
 * unbind ("oneKeyTips": account as title, password as content, shown when showFlag is "1") and
 * the user's new phone / e-mail in "UserInfo", which DeviceInfo2 keeps.
 */
public class BindResponse extends ApiResponse {

    public static final String KEY_TIPS = "tipDialogs";
    public static final String KEY_ONE_KEY_TIPS = "oneKeyTips";

    public static class OneKeyTips {
        public String title = "";
        public String content = "";
        public String showFlag = "";
    }

    public List<BoundAccount> boundAccounts = new ArrayList<BoundAccount>();
    public OneKeyTips oneKeyTips = null;

    @Override
    public void parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        super.parse(jsonObject);
        JSONArray array = jsonObject.optJSONArray(KEY_TIPS);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    BoundAccount boundAccount = new BoundAccount();
                    boundAccount.parse(item);
                    boundAccounts.add(boundAccount);
                }
            }
        }
        JSONObject tipsJson = jsonObject.optJSONObject(KEY_ONE_KEY_TIPS);
        if (tipsJson != null) {
            oneKeyTips = new OneKeyTips();
            oneKeyTips.title = tipsJson.optString("title", "");
            oneKeyTips.content = tipsJson.optString("content", "");
            oneKeyTips.showFlag = tipsJson.optString("showFlag", "");
        }
        new DeviceInfo2().parse(jsonObject);
    }
}
