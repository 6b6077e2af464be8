package com.cyvalio.sdk.v2.widget.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;

/**
 * 带类型底色的吐司：错误红、信息蓝、成功绿、警告橙、普通深灰。
 * 不允许排队时（见 Config.allowQueue），新吐司会先取消上一个。
 */
public class XToast {

    private static final int ERROR_COLOR = Color.parseColor("#D50000");
    private static final int INFO_COLOR = Color.parseColor("#3F51B5");
    private static final int SUCCESS_COLOR = Color.parseColor("#388E3C");
    private static final int WARNING_COLOR = Color.parseColor("#FFA900");
    private static final int NORMAL_COLOR = Color.parseColor("#353A3E");

    private static Toast lastToast;

    /**
     * 全局配置
     */
    public static class Config {
        private static final Config INSTANCE = new Config();
        private int alpha = 255;
        private boolean allowQueue = true;

        public static Config get() {
            return INSTANCE;
        }

        /**
         * 背景透明度，0~255
         */
        public Config setAlpha(int alpha) {
            this.alpha = alpha;
            return this;
        }

        public Config allowQueue(boolean allowQueue) {
            this.allowQueue = allowQueue;
            return this;
        }
    }

    public static Toast error(Context context, CharSequence message) {
        return custom(context, message, ERROR_COLOR, Toast.LENGTH_SHORT);
    }

    public static Toast error(Context context, int message) {
        return error(context, context.getText(message));
    }

    public static Toast error(Context context, CharSequence message, int duration) {
        return custom(context, message, ERROR_COLOR, duration);
    }

    public static Toast error(Context context, int message, int duration) {
        return error(context, context.getText(message), duration);
    }

    public static Toast info(Context context, CharSequence message) {
        return custom(context, message, INFO_COLOR, Toast.LENGTH_SHORT);
    }

    public static Toast info(Context context, int message) {
        return info(context, context.getText(message));
    }

    public static Toast info(Context context, CharSequence message, int duration) {
        return custom(context, message, INFO_COLOR, duration);
    }

    public static Toast info(Context context, int message, int duration) {
        return info(context, context.getText(message), duration);
    }

    public static Toast success(Context context, CharSequence message) {
        return custom(context, message, SUCCESS_COLOR, Toast.LENGTH_SHORT);
    }

    public static Toast success(Context context, int message) {
        return success(context, context.getText(message));
    }

    public static Toast success(Context context, CharSequence message, int duration) {
        return custom(context, message, SUCCESS_COLOR, duration);
    }

    public static Toast success(Context context, int message, int duration) {
        return success(context, context.getText(message), duration);
    }

    public static Toast normal(Context context, CharSequence message) {
        return custom(context, message, NORMAL_COLOR, Toast.LENGTH_SHORT);
    }

    public static Toast normal(Context context, int message) {
        return normal(context, context.getText(message));
    }

    public static Toast normal(Context context, CharSequence message, int duration) {
        return custom(context, message, NORMAL_COLOR, duration);
    }

    public static Toast normal(Context context, int message, int duration) {
        return normal(context, context.getText(message), duration);
    }

    public static Toast warning(Context context, CharSequence message) {
        return custom(context, message, WARNING_COLOR, Toast.LENGTH_SHORT);
    }

    public static Toast warning(Context context, int message) {
        return warning(context, context.getText(message));
    }

    public static Toast warning(Context context, CharSequence message, int duration) {
        return custom(context, message, WARNING_COLOR, duration);
    }

    public static Toast warning(Context context, int message, int duration) {
        return warning(context, context.getText(message), duration);
    }

    private static Toast custom(Context context, CharSequence message, int color, int duration) {
        if (!Config.get().allowQueue && lastToast != null) {
            lastToast.cancel();
        }
        View view = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, "mqaw_xtoast"), null);
        TextView text = (TextView) view.findViewById(ResUtil.getId(context, "mqaw_xtoast_text"));
        text.setText(message);

        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(context.getResources().getDisplayMetrics().density * 20);
        background.setAlpha(Config.get().alpha);
        view.setBackground(background);

        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, (int) (context.getResources().getDisplayMetrics().density * 64));
        lastToast = toast;
        return toast;
    }
}
