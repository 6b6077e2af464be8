package com.cyvalio.sdk.core.info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import com.cyvalio.sdk.core.model.DeviceInfo2;
import com.cyvalio.sdk.core.model.JsonBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "DeviceInfo" block of every request: the device id (Android id), maker, model, Android
 * version, screen size, and the app's package and version. Read once when built.
 */
public class DeviceInfo implements JsonBean {

    public static final String ROOT_KEY = "DeviceInfo";
    public static final String KEY_DEVICE_ID = "a";
    public static final String KEY_BRAND = "b";
    public static final String KEY_MODEL = "c";
    public static final String KEY_OS_VERSION = "d";
    public static final String KEY_SCREEN = "e";
    public static final String KEY_PACKAGE = "f";
    public static final String KEY_APP_VERSION = "g";

    public String deviceId = "";
    public String brand = "";
    public String model = "";
    public String osVersion = "";
    public String screen = "";
    public String packageName = "";
    public String appVersion = "";

    public DeviceInfo(Context context) {
        brand = Build.BRAND;
        model = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
        if (context == null) {
            return;
        }
        deviceId = DeviceInfo2.getAndroidId(context);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screen = metrics.widthPixels + "x" + metrics.heightPixels;
        packageName = context.getPackageName();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            appVersion = packageInfo.versionName == null ? "" : packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public void parse(JSONObject json) {
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_DEVICE_ID, deviceId);
            json.put(KEY_BRAND, brand);
            json.put(KEY_MODEL, model);
            json.put(KEY_OS_VERSION, osVersion);
            json.put(KEY_SCREEN, screen);
            json.put(KEY_PACKAGE, packageName);
            json.put(KEY_APP_VERSION, appVersion);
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
