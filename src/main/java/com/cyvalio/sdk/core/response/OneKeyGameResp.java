/*
 * Reads a one-key game reply from the "OneKeyGameResp" object: scalar fields from keys "a" to "h",
 * an optional detail object under "i", and bound accounts under "j". Each parse that finds the
 * root object also rewrites the static AccountState.placeholderFlag from the "k" value. toJson
 * returns null, so the bean is read-only.
 */
package com.cyvalio.sdk.core.response;

import com.cyvalio.sdk.basecommon.common.utils.Logger;
import com.cyvalio.sdk.core.account.AccountState;
import com.cyvalio.sdk.core.model.BoundAccount;
import com.cyvalio.sdk.core.model.ExtraInfo;
import com.cyvalio.sdk.core.model.JsonBean;
import com.cyvalio.sdk.basecommon.common.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OneKeyGameResp implements JsonBean {
    /**
     * Instance key constants. getJsonKey returns a literal equal to ROOT_KEY rather than the
     * constant itself.
     */
    public final String KEY_CODE = "a";
    public final String KEY_MESSAGE = "b";
    public final String KEY_DATA = "c";
    public final String KEY_TIMESTAMP = "d";
    public final String KEY_SIGN = "e";
    public final String KEY_FLAG = "f";
    public final String KEY_DESC = "g";
    public final String KEY_EXTRA = "h";
    public final String KEY_DETAIL = "i";
    public final String KEY_GAME_LIST = "j";
    public final String KEY_NEED_VERIFY = "k";

    public static final String ROOT_KEY = "OneKeyGameResp";


    /**
     * parse appends here without clearing, so a second parse on the same instance adds to the
     * entries already present.
     */
    public ArrayList<BoundAccount> gameList = new ArrayList<BoundAccount>();
    /**
     * Holds the raw array as last read. It is null when the key is missing or holds no array.
     */
    public JSONArray gameArray = null;

    public String code = "";
    public String message = "";
    public String data = "";

    public long timestamp = 0L;
    public String sign = "";
    public int flag = 0;
    public String desc = "";
    public String extra = "";
    public String needVerify = "";

    public ExtraInfo detail = new ExtraInfo();

    public OneKeyGameResp() {
    }

    public void parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // With no root object nothing is assigned, and placeholderFlag keeps whatever an earlier
        // response set.
        JSONObject rootJson = (JSONObject) jsonObject.opt(getJsonKey());
        if (rootJson != null) {
            this.message = rootJson.optString(KEY_MESSAGE, "");
            this.code = rootJson.optString(KEY_CODE, "");
            this.data = rootJson.optString(KEY_DATA, "");
            this.timestamp = rootJson.optLong(KEY_TIMESTAMP, 0L);
            this.sign = rootJson.optString(KEY_SIGN, "");
            this.flag = rootJson.optInt(KEY_FLAG, 0);
            this.desc = rootJson.optString(KEY_DESC, "");
            this.extra = rootJson.optString(KEY_EXTRA, "");
            this.needVerify = rootJson.optString(KEY_NEED_VERIFY, "");

            // Only the string "1" sets the flag; a number 1 also counts, since optString renders
            // it as "1". A missing key (giving ""), "0" or "true" all clear it, so every parse
            // overwrites the earlier state.
            if(!StringUtils.isEmpty(needVerify) && needVerify.equals("1")){
                AccountState.placeholderFlag = true;
            }else {
                AccountState.placeholderFlag = false;
            }

            // When "i" is missing, detail keeps the defaults of a fresh ExtraInfo.
            JSONObject detailJson = (JSONObject) rootJson.opt(KEY_DETAIL);
            if(detailJson != null) {
                detail.parse(detailJson);
            }

            try {

                gameArray = rootJson.optJSONArray(KEY_GAME_LIST);
                // A missing or empty array adds no entries.
                if (gameArray != null && gameArray.length() > 0) {
                    int length = gameArray.length();
                    for (int i = 0; i < length; i++) {
                        BoundAccount boundAccount = new BoundAccount();
                        // getJSONObject throws JSONException for a non-object element. The catch
                        // below then ends the loop, and the accounts added before it stay in
                        // gameList.
                        JSONObject boundAccountJson = gameArray.getJSONObject(i);
                        boundAccount.parse(boundAccountJson);
                        gameList.add(boundAccount);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


            Logger.print_red("OneKeyGameRespResult - " + ",timestamp=" + this.timestamp + ",sign=" + this.sign);
        }
    }

    public JSONObject toJson() {
        return null;
    }

    public String getJsonKey() {
        return "OneKeyGameResp";
    }

}
