package com.cyvalio.sdk.basecommon.common.utils;

import android.content.Context;

/**
 * res util 基础工具 按名字查资源 id
 * getResId 接受 "R.type.name" 形式，其余方法接受资源名；找不到时返回 0
 */

public class ResUtil {

    public static int getResId(Context context, String name) {
        // "R.string.mqaw_pay_fail" -> type "string", name "mqaw_pay_fail"
        if (context == null || name == null) {
            return 0;
        }
        String[] parts = name.split("\\.", 3);
        if (parts.length == 3 && "R".equals(parts[0])) {
            return getIdentifier(context, parts[2], parts[1]);
        }
        return 0;
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getColorId(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getDimenId(Context context, String name) {
        return getIdentifier(context, name, "dimen");
    }

    public static int getAnimId(Context context, String name) {
        return getIdentifier(context, name, "anim");
    }

    private static int getIdentifier(Context context, String name, String type) {
        if (context == null || name == null) {
            return 0;
        }
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        if (id == 0) {
            Logger.e("ResUtil", "resource not found: R." + type + "." + name);
        }
        return id;
    }
}
