package com.cyvalio.sdk.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.cyvalio.sdk.basecommon.common.utils.Logger;
import com.cyvalio.sdk.basecommon.common.utils.ResUtil;

/**
 * Texts and short messages for the SDK's pages: strings by id or by "R.string.name", a toast
 * that may be asked for from any thread, and the pay type the player last chose, which the pay
 * page offers again as the default.
 */
public class MessageUtil {
    private static final String PREFS_NAME = "mqaw_pay";
    private static final String KEY_PAY_TYPE = "mqaw_last_pay_type";

    public static String getString(Context context, int resId) {
        if (context == null || resId == 0) {
            return "";
        }
        try {
            return context.getResources().getString(resId);
        } catch (Exception e) {
            Logger.e("MessageUtil", "string not found: " + resId);
        }
        return "";
    }

    // name is "R.string.xxx"
    public static String getString(Context context, String name) {
        return getString(context, ResUtil.getResId(context, name));
    }

    public static void showMessage(final Activity activity, final String msg) {
        if (activity == null || msg == null) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    // Kept when an order is started with it, read back by getDefaultPayId
    public static void recordPayType(Context context, int payType) {
        if (context == null) {
            return;
        }
        getPrefs(context).edit().putInt(KEY_PAY_TYPE, payType).apply();
    }

    // 0 when no pay type was chosen yet
    public static int getDefaultPayId(Context context) {
        if (context == null) {
            return 0;
        }
        return getPrefs(context).getInt(KEY_PAY_TYPE, 0);
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
