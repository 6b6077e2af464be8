package com.cyvalio.sdk.core.floating;

import android.graphics.drawable.Drawable;

/**
 * 悬浮球配置类
 */
public class FloatConfig {
    public int size;
    public Drawable icon;
    public Gravity gravity;
    /**
     * Stored by the constructors but not read by FloatBadgeView.
     */
    public int offset = 0;
    public boolean autoDock = true;

    /**
     * 浮动位置枚举
     */
    public enum Gravity {
        LEFT_TOP(android.view.Gravity.LEFT | android.view.Gravity.TOP),
        LEFT_CENTER(android.view.Gravity.LEFT | android.view.Gravity.CENTER_VERTICAL),
        LEFT_BOTTOM(android.view.Gravity.LEFT | android.view.Gravity.BOTTOM),

        RIGHT_TOP(android.view.Gravity.RIGHT | android.view.Gravity.TOP),
        RIGHT_CENTER(android.view.Gravity.RIGHT | android.view.Gravity.CENTER_VERTICAL),
        RIGHT_BOTTOM(android.view.Gravity.RIGHT | android.view.Gravity.BOTTOM);

        public int gravityValue;

        Gravity(int gravity) {
            gravityValue = gravity;
        }

        /**
         * Returns a new array on each call.
         */
        public static Gravity[] getAll() {
            return new Gravity[]{
                    LEFT_TOP,
                    LEFT_CENTER,
                    LEFT_BOTTOM,
                    RIGHT_TOP,
                    RIGHT_CENTER,
                    RIGHT_BOTTOM
            };
        }

        public int getGravityValue() {
            return gravityValue;
        }
    }

    /**
     * 浮动悬浮窗配置
     *
     * @param size    悬浮球大小
     * @param drawable   悬浮窗背景
     */
    public FloatConfig(int size, Drawable drawable) {
        this(size, drawable, Gravity.LEFT_TOP, 0);
    }

    /**
     * 浮动悬浮窗配置
     *
     * @param size    悬浮球大小
     * @param icon    悬浮球图标
     * @param gravity 上下左右位置
     */
    public FloatConfig(int size, Drawable icon, Gravity gravity) {
        this(size, icon, gravity, 0);
    }

    /**
     * 设置是否自动贴边
     *
     * @param autoDock 是否自动贴边
     */
    public void setAutoDock(boolean autoDock) {
        this.autoDock = autoDock;
    }

    /**
     * 浮动悬浮窗配置
     *
     * @param size    悬浮球大小
     * @param icon    悬浮球图标
     * @param gravity 上下左右位置
     * @param offset  偏移量
     */
    public FloatConfig(int size, Drawable icon, Gravity gravity, int offset, boolean isAutoDock) {
        this.size = size;
        this.icon = icon;
        this.gravity = gravity;
        this.offset = offset;
        this.autoDock = isAutoDock;
    }

    /**
     * 浮动悬浮窗配置
     *
     * @param size    悬浮球大小
     * @param icon    悬浮球图标
     * @param gravity 上下左右位置
     * @param autoDock 是否自动贴边
     */
    public FloatConfig(int size, Drawable icon, Gravity gravity, boolean autoDock) {
        this.size = size;
        this.icon = icon;
        this.gravity = gravity;
        this.autoDock = autoDock;
    }
    /**
     * 浮动悬浮窗配置
     *
     * @param size    悬浮球大小
     * @param icon    悬浮球图标
     * @param gravity 上下左右位置
     * @param offset  偏移量
     */
    public FloatConfig(int size, Drawable icon, Gravity gravity, int offset) {
        this.size = size;
        this.icon = icon;
        this.gravity = gravity;
        this.offset = offset;
    }

    /**
     * 设置浮动球的位置
     *
     * @param gravity 位置
     */
    public void setGravity(Gravity gravity) {
        this.gravity = gravity;
    }
}
