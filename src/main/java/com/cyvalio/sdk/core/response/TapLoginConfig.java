/*
 * Reads three strings from keys "a", "b" and "c" of the object it is given. It keeps them in
 * appId, appKey and appUrl and also copies them into the static SubConstant TAP_APP_ID,
 * TAP_APP_KEY and TAP_APP_URL. Missing keys become "". toJson returns null.
 */
package com.cyvalio.sdk.core.response;

import com.cyvalio.sdk.basecommon.sub.SubConstant;
import com.cyvalio.sdk.core.model.JsonBean;

import org.json.JSONObject;

/**
 *  taptap配置信息
 */
public class TapLoginConfig implements JsonBean{


    /**
     * 根节点标识
     */
    public  final  String ROOT_KEY = "QqLoginConfig";

    /**
     * TapAppID
     */
    public  final String APP_ID_KEY = "a";
    /**
     * TapAppKey
     */
    public  final String APP_KEY_KEY = "b";

    /**
     * TapAppUrl
     */
    public  final String APP_URL_KEY = "c";


    public String appId="";
    public String appKey="";
    public String appUrl="";


    @Override
    public void parse(JSONObject jsonObject) {
        if (jsonObject == null){
            return;
        }
        // Values come from the passed object itself, which TapLoginConfigResp supplies from its
        // own "a" key.
        appId = jsonObject.optString(APP_ID_KEY,"");;
        appKey = jsonObject.optString(APP_KEY_KEY,"");;
        appUrl = jsonObject.optString(APP_URL_KEY,"");;
        // The static copies are overwritten on every parse, including with "" for a missing key. A
        // later partial config therefore clears values that an earlier one set.
        SubConstant.TAP_APP_ID = appId;
        SubConstant.TAP_APP_KEY = appKey;
        SubConstant.TAP_APP_URL = appUrl;
    }

    @Override
    public JSONObject toJson() {
        return null;
    }

    @Override
    public String getJsonKey() {
        return ROOT_KEY;
    }
}
