/*
 * Reads a registration reply from the "UserRegResp" object: user id, timestamp, sign, state and
 * nickname from single-letter keys, plus an optional extra-info object and a bound-account list.
 * Each parse that finds the root object also sets AccountState.placeholderFlag from the "i" value.
 * toJson returns null.
 */
package com.cyvalio.sdk.core.response;

import com.cyvalio.sdk.core.account.AccountState;
import com.cyvalio.sdk.core.model.BoundAccount;
import com.cyvalio.sdk.core.model.ExtraInfo;
import com.cyvalio.sdk.core.model.JsonBean;
import com.cyvalio.sdk.basecommon.common.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserRegResp implements JsonBean {
    public final String ROOT_KEY = "UserRegResp";
    public final String KEY_USER_ID = "a";
    public final String KEY_TIMESTAMP = "b";
    public final String KEY_SIGN = "c";
    public final String KEY_NICKNAME = "d";
    public final String KEY_STATE = "f";
    public final String KEY_EXTRA = "g";
    public final String KEY_GAME_LIST = "h";
    public final String KEY_NEED_CAPTCHA = "i";

    /**
     * parse appends without clearing, so parsing twice on one instance adds to the existing
     * entries.
     */
    public ArrayList<BoundAccount> gameList = new ArrayList<BoundAccount>();

    /**
     * Holds the raw "h" array as last read. It is null when the key is missing or holds no array.
     */
    public JSONArray gameArray = null;

    public String userId = "";
    public long timestamp = 0L;
    public String sign = "";
    public int state = 0;
    public String nickname = "";
    public String needCaptcha = "";
    public ExtraInfo extraInfo = new ExtraInfo();

    public UserRegResp() {
    }

    public void parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // With no root object, every field keeps its default and placeholderFlag is left as it
        // was.
        JSONObject rootJson = (JSONObject) jsonObject.opt(getJsonKey());
        if (rootJson != null) {
            this.userId = rootJson.optString(KEY_USER_ID, "");
            this.timestamp = rootJson.optLong(KEY_TIMESTAMP, 0L);
            this.sign = rootJson.optString(KEY_SIGN, "");
            this.state = rootJson.optInt(KEY_STATE, 0);
            this.nickname = rootJson.optString(KEY_NICKNAME, "");
            needCaptcha = rootJson.optString(KEY_NEED_CAPTCHA, "");
            // Only "1" sets the flag; a missing, empty or any other value clears it, so the flag
            // reflects the latest reply.
            if (!StringUtils.isEmpty(needCaptcha) && needCaptcha.equals("1")) {
                AccountState.placeholderFlag = true;
            } else {
                AccountState.placeholderFlag = false;
            }
            // loginInfoJson holds the "g" (KEY_EXTRA) object and is parsed into extraInfo. When it
            // is missing, extraInfo keeps its defaults.
            JSONObject loginInfoJson = (JSONObject) rootJson.opt(KEY_EXTRA);
            if (loginInfoJson != null) {
                extraInfo.parse(loginInfoJson);
            }
            try {
                gameArray = rootJson.optJSONArray(KEY_GAME_LIST);
                if (gameArray != null && gameArray.length() > 0) {
                    int length = gameArray.length();
                    for (int i = 0; i < length; i++) {
                        BoundAccount boundAccount = new BoundAccount();
                        // A non-object element makes getJSONObject throw JSONException, which ends
                        // the loop. The accounts added before it remain in gameList.
                        JSONObject boundAccountJson = gameArray.getJSONObject(i);
                        boundAccount.parse(boundAccountJson);
                        gameList.add(boundAccount);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    public JSONObject toJson() {
        return null;
    }

    public String getJsonKey() {
        return "UserRegResp";
    }

}
