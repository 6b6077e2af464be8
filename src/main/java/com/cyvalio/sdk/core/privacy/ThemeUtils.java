/*
 * Static helpers that read values from the context's current theme through single-attribute
 * TypedArray lookups, recycled in finally blocks, with fallbacks when an attribute is missing or
 * unset. Colour helpers derive alpha-scaled variants and two-state ColorStateLists from a base
 * colour, and other helpers switch APIs by platform level for drawables, backgrounds and colour
 * state lists. setNightMode maps the three night-mode constants onto AppCompatDelegate, and
 * toGravityValue and getThemeGravity convert between Alignment and the integers 0, 1 and 2 stored
 * in theme attributes. The class cannot be instantiated.
 */
package com.cyvalio.sdk.core.privacy;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorRes;
import androidx.annotation.IntDef;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.cyvalio.sdk.core.types.Alignment;
import com.cyvalio.sdk.basecommon.common.utils.ResUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 主题工具类
 */
public final class ThemeUtils {
    
    public static boolean isEnabled() {
        // Always returns false.
        return false;
    }

    /**
     * 直接创建工具类对象直接抛出异常
     */
    public ThemeUtils() {
        // Constructing an instance always throws, so the class is used only through its static
        // members.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 跟随系统主题
     */
    public static final int MODE_NIGHT_FOLLOW_SYSTEM = 0;

    /**
     * 浅色模式
     */
    public static final int MODE_NIGHT_NO = 1;

    /**
     * 深色模式
     */
    public static final int MODE_NIGHT_YES = 2;

    @IntDef({MODE_NIGHT_FOLLOW_SYSTEM, MODE_NIGHT_NO, MODE_NIGHT_YES})
    @Retention(RetentionPolicy.SOURCE)
    public @interface NightMode {
    }

    /**
     * 获取提示色
     */
    public static int getHintColor(Context context) {
        // Picks black when the theme's primary text colour counts as light by isLightColor,
        // otherwise white, then scales alpha to 30%: white text gives 0xffffffff with alpha
        // round(255*0.3)=77.
        int colorInt = getThemeColor(context, android.R.attr.textColorPrimary);
        boolean light = isLightColor(colorInt);
        int defaultColor = light ? 0xff000000 : 0xffffffff;
        return withAlpha(defaultColor, 0.3f);
    }

    /**
     * 获取主题尺寸
     */
    public static int getThemeDimensionPixelSize(Context context, final int attr, final int defaultValue) {
        // An unset attribute yields defaultValue; recycle runs in finally even after the return,
        // so the TypedArray is always released.
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return a.getDimensionPixelSize(0, defaultValue);
        } finally {
            a.recycle();
        }
    }

    /**
     * 获取主题Int值，带默认值
     */
    public static int getThemeInt(Context context, @AttrRes int attr, int defaultValue) {
        // Resolves against the context's theme through Context.obtainStyledAttributes, like the
        // getTheme() variants.
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        try {
            return a.getInt(0, defaultValue);
        } finally {
            a.recycle();
        }
    }

    public static int[] getThemeColorArray(Context context, int attr) {
        // attr must be an array resource id, not an attribute, because it goes to
        // Resources.obtainTypedArray; 0 returns null, and entries that are not colours become 0.
        if (attr == 0) {
            return null;
        }
        TypedArray typedArray = context.getResources().obtainTypedArray(attr);
        int[] colorArray = new int[typedArray.length()];
        for (int i = 0; i < typedArray.length(); i++) {
            colorArray[i] = typedArray.getColor(i, 0);
        }
        typedArray.recycle();
        return colorArray;
    }

    /**
     * 获取主题布尔值
     */
    public static boolean getThemeBoolean(Context context, @AttrRes int attr) {
        return getThemeBooleanOr(context, attr, false);
    }

    /**
     * 获取主题颜色
     */
    public static int getThemeColor(Context context, @AttrRes int attr) {
        return getThemeColor(context, attr, 0);
    }

    /**
     * 获取主题尺寸
     */
    public static int getThemeDimensionSize(Context context, @AttrRes int attr) {
        // Returns -1 when the attribute is not set.
        return getThemeDimensionPixelSize(context, attr, -1);
    }

    /**
     * 获取主题Drawable
     */
    public static Drawable getThemeDrawable(Context context, @AttrRes int attr) {
        return getThemeDrawableOr(context, attr, null);
    }

    /**
     * 获取主题Float值
     */
    public static float getThemeFloat(Context context, int attr) {
        TypedValue value = new TypedValue();
        // resolveRefs true follows references to the final value; getFloat reinterprets the raw
        // data, so the attribute should hold a float.
        context.getTheme().resolveAttribute(attr, value, true);
        return value.getFloat();
    }

    /**
     * 获取主题Int值
     */
    public static int getThemeIntValue(Context context, @AttrRes int attr) {
        return getThemeInt(context, attr, 0);
    }

    /**
     * 获取主题字符串
     */
    public static String getThemeString(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        // value.string is filled only for string values, so this returns null for other types or
        // unresolved attributes.
        return (String) value.string;
    }

    /**
     * 为颜色值添加透明度
     */
    public static int withAlpha(int originalColor, float alpha) {
        // Scales the existing alpha rather than replacing it: 0x80ff0000 with 0.5f gives
        // round(128*0.5)=64, i.e. 0x40ff0000, with the colour channels unchanged.
        int alphaValue = Math.round(Color.alpha(originalColor) * alpha);
        int red = Color.red(originalColor);
        int green = Color.green(originalColor);
        int blue = Color.blue(originalColor);
        return Color.argb(alphaValue, red, green, blue);
    }

    /**
     * 按亮度加权判断，亮度不超过一半时返回true
     */
    public static boolean isLightColor(int colorValue) {
        // Weighted brightness 0.299R+0.587G+0.114B over 255; returns true when 1 minus that is at
        // least 0.5, i.e. brightness at most half: black gives 1, so true, and white gives 0, so
        // false.
        return 1 - (0.299 * Color.red(colorValue) + 0.587 * Color.green(colorValue)
                + 0.114 * Color.blue(colorValue)) / 255 >= 0.5;
    }
    

    /**
     * 获取兼容的颜色值
     */
    public static int getCompatColor(Context context, @ColorRes int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    /**
     * 创建ColorStateList
     */
    public static ColorStateList createColorStateList(Context context, int colorValue) {
        // A colour value of 0 falls back to the theme's primary text colour, so fully transparent
        // black cannot be passed as a colour.
        int primaryColor = ThemeUtils.getThemeColor(context, android.R.attr.textColorPrimary);
        int colorInt = colorValue == 0 ? primaryColor : colorValue;
        int[][] states = new int[2][];
        // State sets are matched in order: the first entry, not enabled, wins for disabled views
        // and the empty set matches everything else; the disabled colour keeps RGB with alpha
        // scaled by 0.4, e.g. 0xff2196f3 becomes 0x662196f3.
        states[0] = new int[]{-android.R.attr.state_enabled};
        states[1] = new int[]{};
        int colorDisabled = ThemeUtils.withAlpha(colorInt, 0.4f);
        int[] colors = new int[]{colorDisabled, colorInt};
        return new ColorStateList(states, colors);
    }

    /**
     * 获取主题颜色
     */
    public static int getThemeColor(Context context, @AttrRes int attr, int defaultValue) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColor(0, defaultValue);
        } finally {
            a.recycle();
        }
    }

    /**
     * 从属性获取颜色值
     */
    public static int getColorFromAttr(int attrId, int defaultColor, Context context) {
        // Same lookup as getThemeColor with a default, but with the attribute id first and the
        // context last.
        TypedArray ta = context.obtainStyledAttributes(new int[]{attrId});
        try {
            return ta.getColor(0, defaultColor);
        } finally {
            ta.recycle();
        }
    }

    /**
     * 获取强调颜色
     */
    public static int getAccentColor(Context context) {
        // Both names are resolved to ids at runtime through ResUtil; the colour found for the
        // second name is the fallback when the theme does not set the first.
        String colorAccentName = "R.attr.colorAccent";
        String blueName = "R.color.mqaw_config_color_main_theme";
        return getThemeColor(context, ResUtil.getResId(context, colorAccentName), getCompatColor(context, ResUtil.getResId(context, blueName)));
    }

    /**
     * 获取主题Float值，带默认值
     */
    public static float getThemeFloatOr(Context context, int resId, float defaultValue) {
        TypedArray a = context.obtainStyledAttributes(new int[]{resId});
        try {
            return a.getFloat(0, defaultValue);
        } finally {
            a.recycle();
        }
    }

    /**
     * 获取主题ColorStateList，带默认值
     */
    public static ColorStateList getThemeColorStateListOr(Context context, int resId, ColorStateList defaultColorStateList) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{resId});
        try {
            // peekValue returns null when the attribute is absent, which returns the default
            // without building a list.
            TypedValue typedValue = a.peekValue(0);
            if (typedValue == null) {
                return defaultColorStateList;
            }
            ColorStateList stateList = null;
            // A plain colour literal becomes an enabled/disabled pair through
            // createColorStateList; a reference to a selector resource goes through
            // getColorStateList.
            if (typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                stateList = createColorStateList(context, typedValue.data);
            } else {
                stateList = a.getColorStateList(0);
            }
            return stateList != null ? stateList : defaultColorStateList;
        } finally {
            a.recycle();
        }
    }

    /**
     * 解析颜色状态列表
     */
    public static ColorStateList resolveColorStateList(Context context, int resId) {
        TypedValue typedValue = new TypedValue();
        // resId is a resource id resolved with references followed; a colour literal gets the
        // two-state list, and a selector is loaded through the API matching the platform level,
        // since Context.getColorStateList needs API 23.
        context.getResources().getValue(resId, typedValue, true);

        if (typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return createColorStateList(context, typedValue.data);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return context.getResources().getColorStateList(resId);
        } else {
            return context.getColorStateList(resId);
        }
    }

    /**
     * 从Theme获取字符串
     */
    public static String getThemeStringFromTheme(Resources.Theme theme, int attr) {
        TypedValue value = new TypedValue();
        theme.resolveAttribute(attr, value, true);
        return (String) value.string;
    }

    /**
     * 获取主题Drawable，带默认值
     */
    public static Drawable getThemeDrawableOr(Context context, @AttrRes int resId, Drawable defaultDrawable) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{resId});
        try {
            Drawable result = null;
            // From API 21 TypedArray.getDrawable resolves directly; earlier levels read the
            // resource id and load it through AppCompatResources, with -1 meaning the attribute
            // holds no resource.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                result = a.getDrawable(0);
            } else {
                int drawableId = a.getResourceId(0, -1);
                if (drawableId != -1) {
                    result = AppCompatResources.getDrawable(context, drawableId);
                }
            }
            return result != null ? result : defaultDrawable;
        } finally {
            a.recycle();
        }
    }

    /**
     * 获取主题布尔值，带默认值
     */
    public static boolean getThemeBooleanOr(Context context, @AttrRes int resId, boolean defaultValue) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{resId});
        try {
            return a.getBoolean(0, defaultValue);
        } finally {
            a.recycle();
        }
    }

    /**
     * 兼容性设置背景
     */
    @SuppressWarnings("ALL")
    public static void setBackgroundCompat(View view, Drawable background) {
        // View.setBackground exists from API 16; older levels use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(background);
        } else {
            view.setBackground(background);
        }
    }

    /**
     * 判断是否包含元素
     */
    public static <T> boolean containsElement(T element, T[] elementArray) {
        // A null or empty array returns false; otherwise each entry's equals is called with
        // element in array order, stopping at the first match.
        if (elementArray == null || elementArray.length == 0) {
            return false;
        }

        for (T object : elementArray) {
            if (object.equals(element)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 设置夜间模式
     */
    public static void setNightMode(@NightMode int nightMode) {
        // FOLLOW_SYSTEM uses the system setting only from API 29 and otherwise follows battery
        // saver; values outside the three constants match no case and leave the mode unchanged.
        switch (nightMode) {
            case MODE_NIGHT_FOLLOW_SYSTEM:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY);
                }
                break;
            case MODE_NIGHT_NO:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case MODE_NIGHT_YES:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
        }
    }

    /**
     * 将 Alignment 转换为 gravity 值
     */
    public static int toGravityValue(Alignment alignment) {
        // START, CENTER and END map to 0, 1 and 2; a null alignment throws NullPointerException
        // because switching on an enum reads its ordinal.
        switch (alignment) {
            case START:
                return 0;
            case CENTER:
                return 1;
            case END:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * 获取主题重力
     */
    public static Alignment getThemeGravity(Context context, @AttrRes int resId, Alignment defaultValue) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{resId});
        try {
            // The default alignment is converted to its integer so getInt can return it unchanged
            // when the attribute is unset; any stored value other than 1 or 2 becomes START.
            int gravity = a.getInt(0, toGravityValue(defaultValue));
            switch (gravity) {
                case 2:
                    return Alignment.END;
                case 1:
                    return Alignment.CENTER;
                case 0:
                default:
                    return Alignment.START;
            }
        } finally {
            a.recycle();
        }
    }
}
