package com.cyvalio.sdk.core.view;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 视图辅助方法
 */
public class ViewUtils {

    /**
     * 给 ImageView 设置图片；drawable 为空时清除图片。
     */
    public static void setDrawable(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
    }
}
