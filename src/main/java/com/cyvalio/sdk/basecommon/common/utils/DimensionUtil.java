/*
 * Converts between dp and px, reads the default display's metrics, estimates the screen diagonal
 * in inches, formats a size number with K/M/G suffixes and guesses whether the device is a tablet.
 * Most metric methods build a fresh DisplayMetrics and fill it from the default display of the
 * context's WindowManager; only the float dip2px reads the context's resources. The tablet checks
 * combine a telephony test, gated on the READ_PHONE_STATE permission, with a physical-size
 * estimate or a configuration size class, and no state is kept between calls.
 */
package com.cyvalio.sdk.basecommon.common.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import java.text.DecimalFormat;

/**
 * dimension util 基础工具 dimension util dp px
 * 输出 widthPixels   heightPixels  density   getDensityValue  getScreenWidth  getScreenHeight
 * 及其他dpi和英寸等相关输出
 */

public class DimensionUtil {

    //Convertir el tamaño del archivo al equivalente de la letra K M G
    public static String convertSize2String(int size) {
        // The input is read as kilobytes: values under 1024 are printed unchanged with a K suffix,
        // and each later branch divides by 1024 once more. For 1536, 1536/1024 = 1 is not below 1,
        // 1536/1024/1024 = 0 is, so it prints 1536/1024 = 1.5 as "1.5M"; "#.##" keeps at most two
        // decimals and drops trailing zeros, so 2048 prints "2M".
        DecimalFormat df = new DecimalFormat("#.##");
        if (size / 1024 < 1) {
            return size + "K";
        } else if (size / 1024 / 1024 < 1) {
            return df.format(size * 1.0 / 1024) + "M";
        } else if (size / 1024 / 1024 / 1024 < 1) {
            return df.format(size * 1.0 / 1024 / 1024) + "G";
        }
        return df.format(size * 1.0 * 1024 / 1024 / 1024 / 1024) + "G";
    }

    public static int dip2px(Context context, float dpValue) {
        try {
            // If reading the resource metrics throws, for example on a null context, the dp value
            // is returned truncated, as if the density were 1.
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            float scale = displayMetrics.density;
            // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10 dp
            // at density 2.75 is 27.5 + 0.5 = 28.
            return (int) (dpValue * scale + 0.5f);
        }catch (Exception e){
            return (int) dpValue;
        }
    }
    public static int px2dip(Context context, int pxValue) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Rounds the same way: 28 px at density 2.75 gives about 10.18 + 0.5, cast to 10.
        return (int) (pxValue / dm.density + 0.5f);
    }

    /**
     * An int argument selects this overload over the float one; it has no fallback, so any failure
     * reaches the caller.
     */
    public static int dip2px(Context context, int dpValue) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return (int) (dpValue * dm.density + 0.5f);
    }
    public static float getDensityValue(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.density;
    }

    public static String getScreenDetails(Context context) {
        Display d = ((WindowManager)context.getSystemService(context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);
        // x and y are the squared width and height in inches: 1080 px at 400 xdpi is 2.7 in,
        // squared 7.29, and 1920 px at 400 ydpi is 4.8 in, squared 23.04, so the diagonal is about
        // 5.51 inches.
        double x = Math.pow((dm.widthPixels + 0.01) / dm.xdpi, 2);
        double y = Math.pow((dm.heightPixels + 0.01) / dm.ydpi, 2);
        return "screen size:" + Math.sqrt(x + y) + " inches\n widthPixels:" + dm.widthPixels +
                " xdpi:" + dm.xdpi + "\n heightPixels:" + dm.heightPixels + " ydpi:" + dm.ydpi + "\n density="+dm.density
                 + "\n x(inches)="+x + " y(inches)="+y;
    }
    //获取屏幕的宽度
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
    //获取屏幕的高度
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }
    /**
     * 通过判别是否有电话功能来看是不是平板
     */
    public static boolean isTabletDevice3(Context context) {
        // && binds tighter than ||, so the telephony check runs before Android 6, or on Android 6
        // and later only when READ_PHONE_STATE is granted; otherwise the result is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) ==
                        PackageManager.PERMISSION_GRANTED
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                int phoneType = tm.getPhoneType();
                // No phone radio type means tablet; any other type, or a swallowed exception from
                // the lookup, ends in false.
                if (phoneType == TelephonyManager.PHONE_TYPE_NONE) {
                    return true;
                }
            } catch (Exception e) {
            }
        }
        return false;
    }
    /**
     * 通过屏幕的物理尺寸（并不精确，只能用于参考）
     */
    private static boolean isTabletDevice1(Context context) {
        Display d = ((WindowManager) context.getSystemService(context.WINDOW_SERVICE))
                .getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);
        // For 1200 x 1920 px at 240 dpi this gives 5 and 8 inches, sqrt(25 + 64) ≈ 9.43, which
        // meets the 7-inch threshold.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        Log.e("screen size:", "screen size:" + screenInches + " inches");
        if (screenInches >= 7.0) {//7英寸及以上视为平板
            return true;
        }
        return false;
    }

    //屏幕尺寸为 large 及以上视为平板
    public static boolean isTabletDevice2(Context context) {
        // Masks the size class out of screenLayout; LARGE and XLARGE both compare at or above
        // LARGE.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 通过判别是否有电话功能来看是不是平板电脑，否则按屏幕物理尺寸判断（android 6 起需 READ_PHONE_STATE 权限）
     */
    public static boolean isTabletDevice(Context context) {
        // When this permission gate fails the method returns false without measuring the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) ==
                        PackageManager.PERMISSION_GRANTED
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                int phoneType = tm.getPhoneType();
                // No phone type decides tablet at once; otherwise the physical-size estimate
                // decides, and an exception from either step yields false.
                if (phoneType == TelephonyManager.PHONE_TYPE_NONE) {
                    return true;
                }
                return isTabletDevice1(context);
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

}
