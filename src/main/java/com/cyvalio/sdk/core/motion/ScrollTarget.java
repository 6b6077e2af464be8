/*
 * Callbacks and View-style posting methods that ScrollAnimator needs from what it scrolls; a View
 * subclass already has the last three.
 */
package com.cyvalio.sdk.core.motion;

import android.content.Context;

public interface ScrollTarget {
    /**
     * 滚动结束后调用
     */
    void onScrollFinished();

    /**
     * 滚动动画进行中
     */
    void onScrolled(int oldScrollX, int oldScrollY, int newScrollX, int newScrollY);

    Context getContext();

    boolean post(Runnable runnable);

    boolean removeCallbacks(Runnable runnable);
}
