/*
 * Static helpers that fetch drawables, dimensions, strings, arrays and colors, choosing a code
 * path by API level, plus two color adjusters. Methods without a Context parameter read from
 * XuiContext.getContext(), so that context must be available before they are called. Below API 21
 * for drawables, or API 23 for color state lists, TypedArray values are resolved by resource id
 * through AppCompatResources.
 */
package com.cyvalio.sdk.core.privacy;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.cyvalio.sdk.core.ui3.XuiContext;

public final class ResourceUtils {

    /**
     * The constructor always throws, so the class is used only through its static methods.
     */
    public ResourceUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * On API 21 and up this uses Context.getDrawable. Below that it uses AppCompatResources, which
     * can also inflate vector drawables.
     */
    public static Drawable getDrawable3(Context context, int resId) {
        if (Build.VERSION.SDK_INT >= 21) {
            return context.getDrawable(resId);
        } else {
            return AppCompatResources.getDrawable(context, resId);
        }
    }

    /**
     * 兼容取styleable数组中的Drawable资源。
     */
    public static Drawable getDrawableFromArray(Context context, TypedArray typedArray, int index) {
        if (Build.VERSION.SDK_INT >= 21) {
            return typedArray.getDrawable(index);
        } else {
            // -1 marks an attribute with no resource id, and the method then returns null instead
            // of making a lookup.
            int resId = typedArray.getResourceId(index, -1);
            return resId != -1 ? AppCompatResources.getDrawable(context, resId) : null;
        }
    }

    public static Drawable getDrawableCompat(Context context, int resId) {
        if (Build.VERSION.SDK_INT >= 21) {
            return context.getDrawable(resId);
        } else {
            return AppCompatResources.getDrawable(context, resId);
        }
    }

    public static float getDimension2(int resId) {
        return getResources().getDimension(resId);
    }

    public static int getDimensionPixelOffset2(int id) {
        return getResources().getDimensionPixelOffset(id);
    }

    public static int getDimensionPixelSize2(int id) {
        return getResources().getDimensionPixelSize(id);
    }

    /**
     * Reads from the global context, not from a caller's. Before API 21 it uses
     * Resources.getDrawable, which takes no theme.
     */
    public static Drawable getAppDrawable(int resId) {
        if (Build.VERSION.SDK_INT >= 21) {
            return XuiContext.getContext().getDrawable(resId);
        }
        return getResources().getDrawable(resId);
    }

    public static Resources getResources() {
        return XuiContext.getContext().getResources();
    }

    public static int[] getIntArray2(int id) {
        return getResources().getIntArray(id);
    }

    public static String getString2(int id) {
        return getResources().getString(id);
    }

    public static String[] getStringArray2(int id) {
        return getResources().getStringArray(id);
    }

    public static ColorStateList getColorStateList3(Context context
            ,TypedArray typedArray
            ,int index) {
        // Below API 23 the attribute is resolved by its resource id through AppCompatResources,
        // and the method returns null when the attribute has no id.
        if (Build.VERSION.SDK_INT >= 23) {
            return typedArray.getColorStateList(index);
        } else {
            int resId = typedArray.getResourceId(index, -1);
            return resId != -1 ? AppCompatResources.getColorStateList(context, resId) : null;
        }
    }

    public static ColorStateList getColorStateListById(int id) {
        return getResources().getColorStateList(id);
    }

    public static int getColor3(int id) {
        return getResources().getColor(id);
    }

    /**
     * Each entry of the array resource becomes the drawable at the same index. Entries with no
     * resource id (0) stay null. The TypedArray is recycled after every entry has been read.
     */
    public static Drawable[] getDrawables(Context context, int id) {
        TypedArray ar = getResources().obtainTypedArray(id);
        Drawable[] drawables = new Drawable[ar.length()];
        for (int i = 0; i < ar.length(); i++) {
            int resId = ar.getResourceId(i, 0);
            if (resId != 0) {
                drawables[i] = ContextCompat.getDrawable(context, resId);
            }
        }
        ar.recycle();
        return drawables;
    }

    /**
     * 加载动画资源
     */
    public static Animation loadAnimation(int id) {
        return AnimationUtils.loadAnimation(XuiContext.getContext(), id);
    }

    /**
     * Layout direction is only read on API 17 and up. Older versions always report left-to-right.
     */
    public static boolean isRtl() {
        return Build.VERSION.SDK_INT >= 17
                && getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * 判断当前Context所代表的环境是否是从右向左排列。
     */
    public static boolean isRtl(Context context) {
        return Build.VERSION.SDK_INT >= 17
                && context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * 加深颜色值。
     */
    public static int darkenColor(int color, float darkness) {
        // Scales each RGB channel by darkness and truncates, keeping alpha. For example, red 200
        // with darkness 0.8 gives 160. A darkness from 0 to 1 moves the color toward black.
        return Color.argb(
                Color.alpha(color),
                Math.max((int) (Color.red(color) * darkness), 0),
                Math.max((int) (Color.green(color) * darkness), 0),
                Math.max((int) (Color.blue(color) * darkness), 0)
        );
    }

    /**
     * @param lightness As lightness approaches 1, the color approaches white.
     */
    public static int lightenColor(int color, float lightness) {
        // Blends each channel linearly toward 255, keeping alpha. For example, red 100 with
        // lightness 0.5 gives (50/255 + 0.5) * 255, about 177.5, which truncates to 177.
        return Color.argb(
                Color.alpha(color),
                (int) ((Color.red(color) * (1 - lightness) / 255f + lightness) * 255f),
                (int) ((Color.green(color) * (1 - lightness) / 255f + lightness) * 255f),
                (int) ((Color.blue(color) * (1 - lightness) / 255f + lightness) * 255f)
        );
    }
}
