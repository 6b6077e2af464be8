/*
 * Reads a login reply from the "UserLoginResp" object: account fields from single-letter keys, an
 * optional extra-info object, a bound-account list and an optional H5 game-center object. It also
 * writes shared state: BitmapCodec.ready follows whether a session came back, and
 * AccountState.placeholderFlag follows the "r" value. The H5 center and any update info are stored
 * in AppState under fixed keys. All of this happens only when the root object exists, and toJson
 * returns null.
 */
package com.cyvalio.sdk.core.response;

import com.cyvalio.sdk.basecommon.common.utils.Logger;
import com.cyvalio.sdk.core.account.AccountState;
import com.cyvalio.sdk.core.verify.AppUpdateInfo;
import com.cyvalio.sdk.core.verify.H5GameCenterInfo;
import com.cyvalio.sdk.core.model.BoundAccount;
import com.cyvalio.sdk.core.model.ExtraInfo;
import com.cyvalio.sdk.core.model.JsonBean;
import com.cyvalio.sdk.core.activity.AppState;
import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.core.util.BitmapCodec;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginResp implements JsonBean {
    public final String ROOT_KEY = "UserLoginResp";
    public final String KEY_ACCOUNT = "a";
    public final String KEY_TIMESTAMP = "b";
    public final String KEY_SIGN = "c";
    public final String KEY_LEVEL = "d";
    public final String KEY_SESSION = "e";
    public final String KEY_BIND_STATE = "f";
    public final String KEY_NAME = "g";
    public final String KEY_TOKEN_INFO = "h";
    public final String KEY_PHONE = "m";
    public final String KEY_EMAIL = "n";
    public final String KEY_EXTRA_INFO = "o";
    public final String KEY_RESULT_INFO = "p";
    public final String KEY_GAME_LIST = "q";
    public final String KEY_NEED_CAPTCHA = "r";
    public final String KEY_H5_CENTER = "t";
    public final String KEY_REGISTER_FLAG = "s";

    /**
     * parse appends without clearing, so a second parse on the same instance accumulates accounts.
     */
    public ArrayList<BoundAccount> gameList = new ArrayList<BoundAccount>();
    public JSONArray gameArray = null;

    public String supportSmsPrices = "";
    public long timestamp = 0L;
    public String sign = "";
    public int level = 0;
    public String session = "";
    public int bindState = 0;
    public String name = "";
    public String phone = "";
    public String email = "";
    public String resultInfo = "";
    public String needCaptcha = "";
    /**
     * Takes the string under key "h" (KEY_TOKEN_INFO).
     */
    public String accessToken = "";
    public int registerFlag = 0;

    public ExtraInfo extraInfo = new ExtraInfo();
    /**
     * Filled from a top-level object beside the root, under the key that its own getJsonKey
     * returns.
     */
    public AppUpdateInfo loginInfo = new AppUpdateInfo();
    public H5GameCenterInfo h5GameCenter = new H5GameCenterInfo();

    public UserLoginResp() {
    }

    public void parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // If the root object is missing, no field changes and neither the static flags nor
        // AppState are touched.
        JSONObject rootJson = (JSONObject) jsonObject.opt(getJsonKey());
        if (rootJson != null) {
            // supportSmsPrices is read from key "a", the key named KEY_ACCOUNT.
            this.supportSmsPrices = rootJson.optString(KEY_ACCOUNT, "");
            this.timestamp = rootJson.optLong(KEY_TIMESTAMP, 0L);
            this.sign = rootJson.optString(KEY_SIGN, "");
            this.level = rootJson.optInt(KEY_LEVEL, 0);
            this.session = rootJson.optString(KEY_SESSION, "");
            // optString with a "" fallback does not return null. A missing or empty session clears
            // BitmapCodec.ready and a non-empty one sets it, so each login overwrites it.
            if (session != null && !session.equals("")) {
                BitmapCodec.ready = true;
            } else {
                BitmapCodec.ready = false;
            }
            bindState = rootJson.optInt(KEY_BIND_STATE, 0);
            name = rootJson.optString(KEY_NAME, "");
            accessToken = rootJson.optString(KEY_TOKEN_INFO, "");
            registerFlag = rootJson.optInt(KEY_REGISTER_FLAG, 0);
            email = rootJson.optString(KEY_EMAIL, "");
            // When "o" is absent, extraInfo keeps its defaults.
            JSONObject extraInfoJson = (JSONObject) rootJson.opt(KEY_EXTRA_INFO);
            if (extraInfoJson != null) {
                extraInfo.parse(extraInfoJson);
            }
            phone = rootJson.optString(KEY_PHONE, "");
            resultInfo = rootJson.optString(KEY_RESULT_INFO, "");
            needCaptcha = rootJson.optString(KEY_NEED_CAPTCHA, "");
            // Only "1" sets placeholderFlag; a string "1" or a number rendered as "1" both count.
            // Any other value, or a missing key, clears it.
            if (!StringUtils.isEmpty(needCaptcha) && needCaptcha.equals("1")) {
                AccountState.placeholderFlag = true;
            } else {
                AccountState.placeholderFlag = false;
            }
            try {
                // A missing list leaves gameList unchanged. A non-object element throws
                // JSONException, which ends the loop with the earlier entries kept.
                gameArray = rootJson.optJSONArray(KEY_GAME_LIST);
                if (gameArray != null && gameArray.length() > 0) {
                    int length = gameArray.length();
                    for (int i = 0; i < length; i++) {
                        BoundAccount boundAccount = new BoundAccount();
                        JSONObject boundAccountJson = gameArray.getJSONObject(i);
                        boundAccount.parse(boundAccountJson);
                        gameList.add(boundAccount);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject h5GameJson = (JSONObject) rootJson.opt(KEY_H5_CENTER);
            // When "t" is absent, nothing is written to AppState under "h5GameCenter" on this
            // parse.
            if (h5GameJson != null) {
                h5GameCenter.parse(h5GameJson);
                AppState.getInstance().put("h5GameCenter", h5GameCenter);
            }
            // An offered app update is published the same way, for the facade's next login screen.
            JSONObject updateJson = jsonObject.optJSONObject(loginInfo.getJsonKey());
            // updateJson is looked up on the outer jsonObject, not rootJson, yet this code runs
            // only when the root object exists. Without a matching object, loginInfo keeps its
            // defaults and AppState is not written.
            if (updateJson != null) {
                loginInfo.parse(updateJson);
                AppState.getInstance().put("appUpdateInfo", loginInfo);
            }

            Logger.print_red("UserLoginRespResult - " + ",supportSmsPrices=" + this.supportSmsPrices + ",timestamp=" + this.timestamp + ",sign=" + this.sign);
        }
    }

    public JSONObject toJson() {
        return null;
    }

    public String getJsonKey() {
        return "UserLoginResp";
    }
}
