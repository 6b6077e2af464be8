package com.cyvalio.sdk.core.info;

import android.content.Context;

import com.cyvalio.sdk.core.data.AppUrlUtils;
import com.cyvalio.sdk.core.login.ApiRequest;
import com.cyvalio.sdk.core.model.JsonBean;
import com.cyvalio.sdk.core.ui3.ConfigKeys;
import com.cyvalio.sdk.core.util.ManifestConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "SdkInfo" block of every request: the SDK version, the game's app id and app key
 * (manifest), the channel (project) id, the device's OAID when one was found, and an extra text a
 * request may carry once (setExtra). The manifest values are read, through ApiRequest's context,
 * when the block is built into a request.
 */
public class HardwareInfo implements JsonBean {

    public static final String ROOT_KEY = "SdkInfo";
    public static final String SDK_VERSION = "1.0.0";
    public static final String KEY_SDK_VERSION = "a";
    public static final String KEY_APP_ID = "b";
    public static final String KEY_APP_KEY = "c";
    public static final String KEY_CHANNEL_ID = "d";
    public static final String KEY_OAID = "e";
    public static final String KEY_EXTRA = "f";

    public String extra = "";

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public void parse(JSONObject json) {
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        Context context = ApiRequest.context;
        try {
            json.put(KEY_SDK_VERSION, SDK_VERSION);
            if (context != null) {
                json.put(KEY_APP_ID, ManifestConfig.getAppId(context).trim());
                json.put(KEY_APP_KEY, ManifestConfig.getAppKey(context).trim());
                json.put(KEY_CHANNEL_ID, ManifestConfig.getProjectId(context).trim());
                json.put(KEY_OAID, AppUrlUtils.getString(context, ConfigKeys.oaIdKey));
            }
            json.put(KEY_EXTRA, extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String getJsonKey() {
        return ROOT_KEY;
    }
}
