package com.cyvalio.sdk.core.info;

import android.content.Context;
import android.net.ConnectivityManager;

import com.cyvalio.sdk.core.model.JsonBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "NetInfo" block of requests: how the device is connected ("wifi", "mobile", "other" or
 * "none"), read each time the block is built.
 */
public class NetworkInfo implements JsonBean {

    public static final String ROOT_KEY = "NetInfo";
    public static final String KEY_TYPE = "a";

    public Context context;

    public NetworkInfo(Context context) {
        this.context = context;
    }

    public String getNetworkType() {
        if (context == null) {
            return "none";
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            android.net.NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "none";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return "mobile";
            }
            return "other";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "none";
    }

    @Override
    public void parse(JSONObject json) {
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_TYPE, getNetworkType());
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
