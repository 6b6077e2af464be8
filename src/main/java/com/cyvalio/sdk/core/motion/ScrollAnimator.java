/*
 * Drives a Scroller frame by frame through the target's post queue. startScroll arms the Scroller
 * and posts this runnable. Each run reports the old and new positions to onScrolled and posts
 * itself again, until the Scroller finishes and onScrollFinished fires.
 */
package com.cyvalio.sdk.core.motion;

import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

public class ScrollAnimator implements Runnable {
    public ScrollTarget target;
    public int duration = 250;
    public Scroller scroller;
    public int lastX;
    public int lastY;

    public ScrollAnimator(ScrollTarget scrollTarget) {
        this.target = scrollTarget;
        this.scroller = new Scroller(this.target.getContext(), new LinearInterpolator());
    }

    public void scrollBy(int dx, int dy) {
        this.scrollByDuration(dx, dy, this.duration);
    }

    @Override
    public void run() {
        if (this.scroller.computeScrollOffset()) {
            int nx = this.scroller.getCurrX();
            int ny = this.scroller.getCurrY();
            this.target.onScrolled(this.lastX, this.lastY, nx, ny);
            this.lastX = nx;
            this.lastY = ny;
            this.target.post(this);  //启动下一轮
        } else {
            this.target.removeCallbacks(this);
            this.target.onScrollFinished();
        }
    }

    /**
     * Starts from 0,0, so onScrolled receives offsets from the scroll start; for example, dx=100
     * ends at x=100.
     */
    public void scrollByDuration(int dx, int dy, int duration) {
        this.startScroll(0, 0, dx, dy, duration);
    }

    public void scrollFrom(int fromX, int fromY, int dx, int dy) {
        this.startScroll(fromX, fromY, dx, dy, this.duration);
    }

    public void startScroll(int sx, int sy, int dx, int dy, int duration) {
        // The given duration becomes the default for later scrollBy and scrollFrom calls.
        this.duration = duration;
        this.scroller.startScroll(sx, sy, dx, dy, duration);
        // Removing any queued run first keeps a single frame loop when a scroll restarts
        // mid-animation.
        this.target.removeCallbacks(this);
        this.target.post(this);
        this.lastX = sx;
        this.lastY = sy;
    }

    public boolean isScrolling() {
        return !this.scroller.isFinished();
    }
}
