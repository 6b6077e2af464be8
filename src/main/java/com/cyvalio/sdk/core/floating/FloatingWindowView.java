/*
 * A plain View that is added to a WindowManager using parameters from LayoutParamsFactory, and
 * passes each of its layout changes to the DragonController it was given. attach and detach are
 * guarded by the attached flag, so repeated calls do nothing, while forceDetach runs the removal
 * without that guard. The layout listener is registered only while attached, so layout changes are
 * forwarded only between attach and a later detach. getStatusBarHeight compares the view's
 * position on screen with its position in its window.
 */
package com.cyvalio.sdk.core.floating;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;


import com.cyvalio.sdk.core.window.LayoutParamsFactory;

/**
 * 添加到windowManager中的View
 */
public class FloatingWindowView extends View {

    public Context context;
    public DragonController payManager;
    public WindowManager.LayoutParams layoutParams;
    /**
     * True between a completed attach and the next detach or forceDetach; it keeps addView from
     * running twice for this view.
     */
    public boolean attached;

    public FloatingWindowView(Context context, DragonController payManager) {
        super(context);
        this.context = context;
        this.payManager = payManager;
        // Params are built once and reused by every attach, so a re-attach keeps any changes made
        // to this field.
        layoutParams = LayoutParamsFactory.createLayoutParams(context);
    }

    public void attach(WindowManager windowManager) {
        if (!attached) {
            // The listener is registered before addView, so the first layout in the window is
            // already forwarded.
            addOnLayoutChangeListener(layoutChangeListener);
            windowManager.addView(this, layoutParams);
            // Set only after addView returns, so if addView throws, the flag stays false.
            attached = true;
        }
    }

    public void detach(WindowManager windowManager) {
        if (!attached) {
            return;
        }
        // The flag is cleared before removal, so a second detach returns at the guard.
        attached = false;
        removeOnLayoutChangeListener(layoutChangeListener);
        // A view whose context is an Activity is removed synchronously with removeViewImmediate;
        // other contexts use removeView.
        if (getContext() instanceof Activity) {
            windowManager.removeViewImmediate(this);
        } else {
            windowManager.removeView(this);
        }
    }

    /**
     * 不检查attached状态，直接从windowManager中移除
     */
    public void forceDetach(WindowManager windowManager) {
        // Performs the same removal as detach even when attached is already false.
        attached = false;
        removeOnLayoutChangeListener(layoutChangeListener);
        if (getContext() instanceof Activity) {
            windowManager.removeViewImmediate(this);
        } else {
            windowManager.removeView(this);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public OnLayoutChangeListener layoutChangeListener = new OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            payManager.onLayoutChanged();
        }
    };


    /**
     * Returns the screen y minus the window y, which is the vertical offset of this view's window
     * on screen. Example: window y 0 and screen y 63 give 63; the result is 0 when the window
     * starts at the top of the screen.
     */
    public int getStatusBarHeight() {
        int[] location = new int[2];
        int[] location2 = new int[2];
        getLocationInWindow(location);
        getLocationOnScreen(location2);
        return location2[1] - location[1];
    }

}
