package com.cyvalio.sdk.core.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.core.login.ApiRequest;
import com.cyvalio.sdk.core.util.ManifestConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in user as the server last described it. Any answer may carry a "UserInfo" object
 * (login, register, one-key, code login, bind...); parse keeps every key it finds there, in memory
 * and in the "mqaw_user" preferences, so the getters answer after a restart too. An answer without
 * "UserInfo" changes nothing. clearUserInfo forgets the user (logout).
 */
public class DeviceInfo2 implements JsonBean {

    public static final String ROOT_KEY = "UserInfo";
    public static final String PREFS_NAME = "mqaw_user";

    public static final String KEY_USER_ID = "userId";
    public static final String KEY_USER_NAME = "userName";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_SESSION = "session";
    public static final String KEY_PHONE = "phone";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_LEVEL = "level";
    public static final String KEY_LOGIN_TYPE = "loginType";
    public static final String KEY_REAL_NAME_STATUS = "realNameStatus";
    public static final String KEY_REAL_NAME = "realName";
    public static final String KEY_ID_CARD = "idCardNumber";

    public static final String[] KEYS = {KEY_USER_ID, KEY_USER_NAME, KEY_TOKEN, KEY_SESSION, KEY_PHONE, KEY_EMAIL,
            KEY_LEVEL, KEY_LOGIN_TYPE, KEY_REAL_NAME_STATUS, KEY_REAL_NAME, KEY_ID_CARD};

    /**
     * In-memory copy of the user; null until loaded from the preferences or an answer.
     */
    public static JSONObject user = null;

    /**
     * Context of the first getter call (or ApiRequest's), so that parse (which has none) can save
     * what it reads.
     */
    public static Context appContext = null;

    public static synchronized JSONObject getUser(Context context) {
        if (context == null) {
            context = ApiRequest.context;
        }
        if (context != null && appContext == null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        if (user == null) {
            user = new JSONObject();
            if (appContext != null) {
                SharedPreferences prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                for (String key : KEYS) {
                    String value = prefs.getString(key, null);
                    if (value != null) {
                        try {
                            user.put(key, value);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return user;
    }

    public static String getField(Context context, String key) {
        return getUser(context).optString(key, "");
    }

    /**
     * Keeps the keys present in the answer's "UserInfo" object.
     */
    @Override
    public void parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        JSONObject info = jsonObject.optJSONObject(ROOT_KEY);
        if (info == null) {
            return;
        }
        synchronized (DeviceInfo2.class) {
            JSONObject current = getUser(null);
            SharedPreferences.Editor editor = appContext == null ? null
                    : appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
            for (String key : KEYS) {
                if (info.has(key)) {
                    String value = info.optString(key, "");
                    try {
                        current.put(key, value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (editor != null) {
                        editor.putString(key, value);
                    }
                }
            }
            if (editor != null) {
                editor.apply();
            }
        }
    }

    @Override
    public JSONObject toJson() {
        return getUser(null);
    }

    @Override
    public String getJsonKey() {
        return ROOT_KEY;
    }

    /**
     * Forgets the logged-in user.
     */
    public static synchronized void clearUserInfo(Context context) {
        getUser(context);
        user = new JSONObject();
        if (appContext != null) {
            appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().clear().apply();
        }
    }

    /**
     * The session of the logged-in user, or null when there is none (the request builders then
     * leave "Session" out).
     */
    public static String getSession() {
        String session = getField(null, KEY_SESSION);
        return StringUtils.isEmpty(session) ? null : session;
    }

    // ---- user id ----

    public static String getUserId(Context context) {
        return getField(context, KEY_USER_ID);
    }

    // ---- account name ----

    public static String getUserName(Context context) {
        return getField(context, KEY_USER_NAME);
    }

    // ---- login token ----

    public static String getToken(Context context) {
        return getField(context, KEY_TOKEN);
    }

    // ---- bound phone and e-mail ----

    public static String getPhone(Context context) {
        return getField(context, KEY_PHONE);
    }

    public static String getEmail(Context context) {
        return getField(context, KEY_EMAIL);
    }

    // ---- account level, login type, real name ----

    public static int getLevel(Context context) {
        return parseInt(getField(context, KEY_LEVEL));
    }

    public static int getLoginType(Context context) {
        return parseInt(getField(context, KEY_LOGIN_TYPE));
    }

    /**
     * "1" (or "true") verified, "2" in progress, "3" failed, "" never asked.
     */
    public static String getRealNameStatus(Context context) {
        return getField(context, KEY_REAL_NAME_STATUS);
    }

    public static String getRealName(Context context) {
        return getField(context, KEY_REAL_NAME);
    }

    public static String getIdCardNumber(Context context) {
        return getField(context, KEY_ID_CARD);
    }

    // ---- the device and the app ----

    /**
     * The channel (project) id of this build, 0 when it is not a number.
     */
    public static int getChannelId(Context context) {
        return parseInt(ManifestConfig.getProjectId(context).trim());
    }

    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /**
     * The phone's IMEI cannot be read by apps; the Android id stands for the device.
     */
    public static String getImei(Context context) {
        return getAndroidId(context);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- window helpers ----

    /**
     * Keeps the game full screen while an SDK dialog is shown over it.
     */
    public static void adjustWindow(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
