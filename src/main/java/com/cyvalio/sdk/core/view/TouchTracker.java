package com.cyvalio.sdk.core.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * 记录触摸轨迹并计算滑动速度（像素/秒）。
 */
public class TouchTracker {

    private VelocityTracker velocityTracker;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    public TouchTracker(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void addMovement(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    /**
     * 以每秒像素为单位计算速度，结果不超过系统最大滑动速度。
     */
    public void computeVelocity() {
        if (velocityTracker != null) {
            velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
        }
    }

    public float getXVelocity() {
        return velocityTracker == null ? 0f : velocityTracker.getXVelocity();
    }

    public float getYVelocity() {
        return velocityTracker == null ? 0f : velocityTracker.getYVelocity();
    }

    /**
     * 释放本次手势的轨迹，下次 addMovement 重新开始记录。
     */
    public void clear() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    public int getMinFlingVelocity() {
        return minFlingVelocity;
    }
}
