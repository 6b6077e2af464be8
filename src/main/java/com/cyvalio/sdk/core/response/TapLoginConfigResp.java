/*
 * Unwraps the tap config from key "a" of the given object and passes it to tapConfig, whose parse
 * also updates SubConstant. getJsonKey returns an empty string.
 */
package com.cyvalio.sdk.core.response;

import com.cyvalio.sdk.core.model.JsonBean;

import org.json.JSONObject;

/**
 *  taptap配置信息返回
 */
public class TapLoginConfigResp implements JsonBean{

    /**
     * taptap配置节点
     */
    public  final  String TAP_KEY = "a";


    public TapLoginConfig tapConfig = new TapLoginConfig();




    @Override
    public void parse(JSONObject jsonObject) {
        if (jsonObject == null){
            return;
        }
        JSONObject object = (JSONObject)jsonObject.opt(TAP_KEY);
        // Without an "a" object, tapConfig keeps its fields and SubConstant keeps its previous
        // values.
        if (object == null){
            return;
        }
        tapConfig.parse(object);
    }

    public TapLoginConfig getTapConfig() {
        return tapConfig;
    }

    @Override
    public JSONObject toJson() {
        return null;
    }

    @Override
    public String getJsonKey() {
        return "";
    }
}
