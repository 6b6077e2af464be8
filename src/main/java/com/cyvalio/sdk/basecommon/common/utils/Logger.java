/*
 * Wraps android.util.Log so that output appears only while DebugHelper's singleton reports debug
 * mode on. All string methods, including d(tag, msg), go through print_red and write at error
 * level. Only d(Object) writes at debug level, under the fixed tag, after formatting arrays
 * element by element.
 */
package com.cyvalio.sdk.basecommon.common.utils;

import android.util.Log;

import java.lang.reflect.Array;

/**
 * log util 基础工具 log util
 *
 */

public class Logger {
    private static final String TAG = "mqwpay_sdk";
    public static void d(String tag, String msg) {
        // Appending "" turns a null message into the text "null" before it reaches Log.
        print_red(tag, msg+"");
    }

    public static void e(String TAG, String msg) {
        print_red(TAG, msg+"");
    }

    public static void e(String TAG, String msg, Throwable throwable) {
        print_red(TAG, msg+"", throwable);
    }

    public static void e(String msg) {
        print_red(TAG, msg+"");
    }
    public static void e(String msg, Throwable throwable) {
        print_red(TAG, msg+"", throwable);
    }
public static void print_red(String tag, String msg, Throwable throwable){
    if (DebugHelper.getInstance().isDebugOn()) {
                Log.e(tag, msg+"", throwable);
            }
}
    public static void print_red(String tag, String msg){
        if (DebugHelper.getInstance().isDebugOn()) {
            Log.e(tag, msg+"");
        }
    }
    public static void print_red(String msg){
        print_red("mqwpay_sdk", msg);
    }
    public static void d(Object obj) {
        if (!DebugHelper.getInstance().isDebugOn()) {
            return;
        }
        String printObj;
        if (obj == null) {
            printObj = "null";
        } else if (obj.getClass().isArray()) {
            Class<?> c = obj.getClass();
            StringBuilder builder = new StringBuilder(c.getSimpleName());
            builder.append(" [ ");
            int count = Array.getLength(obj);
            for (int i = 0; i < count; i++) {
                if (i != 0) {
                    builder.append(", ");
                }
                builder.append(Array.get(obj, i));
            }
            builder.append(" ]");
            printObj = builder.toString();
        } else {
            printObj = obj + "";
        }
        Log.d(TAG, printObj);
    }
}
