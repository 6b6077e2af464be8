/*
 * Shows styled toasts of five kinds, error, info, success, normal and warning, each in four forms:
 * text, string resource, text with a duration, or string resource with a duration. All go through
 * XToast with the context from XuiContext.getContext(). A static initializer configures XToast
 * once when the class loads, setting alpha to 200 and turning queueing off, and the class cannot
 * be instantiated.
 */
package com.cyvalio.sdk.core.privacy;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.cyvalio.sdk.core.ui3.XuiContext;
import com.cyvalio.sdk.v2.widget.toast.XToast;

/**
 * 吐司工具类
 */
public final class ToastUtils {

    /**
     * 直接创建工具类对象直接抛出异常
     */
    public ToastUtils() {
        // Constructing an instance always throws; every member is static.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    static {
        /**
         * 配置XToast
         */
        XToast.Config.get().setAlpha(200).allowQueue(false);
    }

    /**
     * 错误泡吐司
     */
    public static void showErrorToast(@NonNull CharSequence text) {
        // Each method builds a new XToast and shows it at once, so the settings made in the static
        // initializer apply to every toast.
        XToast.error(XuiContext.getContext(), text).show();
    }


    /**
     * 信息泡吐司
     */
    public static void showInfoToast(@NonNull CharSequence text) {
        XToast.info(XuiContext.getContext(), text).show();
    }

    /**
     * 成功泡吐司
     */
    public static void showSuccessToast(@NonNull CharSequence text) {
        XToast.success(XuiContext.getContext(), text).show();
    }

    /**
     * 普通泡吐司
     */
    public static void showNormalToast(@NonNull CharSequence text) {
        XToast.normal(XuiContext.getContext(), text).show();
    }

    /**
     * 警告泡吐司
     */
    public static void showWarningToast(@NonNull CharSequence text) {
        XToast.warning(XuiContext.getContext(), text).show();
    }

    /**
     * 错误泡吐司
     */
    public static void showErrorToast(@StringRes int text) {
        // The resource-id overloads pass the @StringRes id on to XToast, which turns it into text.
        XToast.error(XuiContext.getContext(), text).show();
    }


    /**
     * 信息泡吐司
     */
    public static void showInfoToast(@StringRes int text) {
        XToast.info(XuiContext.getContext(), text).show();
    }

    /**
     * 成功泡吐司
     */
    public static void showSuccessToast(@StringRes int text) {
        XToast.success(XuiContext.getContext(), text).show();
    }

    /**
     * 普通泡吐司
     */
    public static void showNormalToast(@StringRes int text) {
        XToast.normal(XuiContext.getContext(), text).show();
    }

    /**
     * 警告泡吐司
     */
    public static void showWarningToast(@StringRes int text) {
        XToast.warning(XuiContext.getContext(), text).show();
    }

    /**
     * 错误泡吐司
     */
    public static void showErrorToast(@NonNull CharSequence text, int duration) {
        // duration is passed through to XToast unchanged.
        XToast.error(XuiContext.getContext(), text, duration).show();
    }


    /**
     * 信息泡吐司
     */
    public static void showInfoToast(@NonNull CharSequence text, int duration) {
        XToast.info(XuiContext.getContext(), text, duration).show();
    }

    /**
     * 成功泡吐司
     */
    public static void showSuccessToast(@NonNull CharSequence text, int duration) {
        XToast.success(XuiContext.getContext(), text, duration).show();
    }

    /**
     * 普通泡吐司
     */
    public static void showNormalToast(@NonNull CharSequence text, int duration) {
        XToast.normal(XuiContext.getContext(), text, duration).show();
    }

    /**
     * 警告泡吐司
     */
    public static void showWarningToast(@NonNull CharSequence text, int duration) {
        XToast.warning(XuiContext.getContext(), text, duration).show();
    }

    /**
     * 错误泡吐司
     */
    public static void showErrorToastRes(@StringRes int text, int duration) {
        // These take a string resource id and a duration; the Res suffix separates them by name
        // from the text-and-duration methods above.
        XToast.error(XuiContext.getContext(), text, duration).show();
    }


    /**
     * 信息泡吐司
     */
    public static void showInfoToastRes(@StringRes int text, int duration) {
        XToast.info(XuiContext.getContext(), text, duration).show();
    }

    /**
     * 成功泡吐司
     */
    public static void showSuccessToastRes(@StringRes int text, int duration) {
        XToast.success(XuiContext.getContext(), text, duration).show();
    }

    /**
     * 普通泡吐司
     */
    public static void showNormalToastRes(@StringRes int text, int duration) {
        XToast.normal(XuiContext.getContext(), text, duration).show();
    }

    /**
     * 警告泡吐司
     */
    public static void showWarningToastRes(@StringRes int text, int duration) {
        XToast.warning(XuiContext.getContext(), text, duration).show();
    }
}
