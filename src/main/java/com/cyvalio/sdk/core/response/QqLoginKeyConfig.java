/*
 * Reads one string from key "a" of the object it is given and publishes it to static SdkConfig
 * fields. appId receives the string, and debugEnabled records whether the string is non-empty.
 * toJson returns null.
 */
package com.cyvalio.sdk.core.response;

import com.cyvalio.sdk.core.config3.SdkConfig;
import com.cyvalio.sdk.core.model.JsonBean;

import org.json.JSONObject;

/**
 * QQ登陆配置
 */
public class QqLoginKeyConfig implements JsonBean{


    /**
     * 根节点标识
     */
    public  final  String ROOT_KEY = "QqLoginConfig";

    @Override
    public void parse(JSONObject jsonObject) {
        if (jsonObject == null){
            return;
        }
        // The key is read from the passed object itself, not from a child under ROOT_KEY, so
        // callers must pass the inner config object.
        String qq_app_id = jsonObject.optString("a","");
        SdkConfig.appId = qq_app_id;
        // optString with a "" fallback does not return null, so the emptiness test decides alone.
        // A missing key gives "" and sets debugEnabled to false.
        if (qq_app_id != null && !qq_app_id.equals("")){
            SdkConfig.debugEnabled = true;
        }else {
            SdkConfig.debugEnabled = false;
        }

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
