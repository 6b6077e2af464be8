/*
 * Wraps a callback that is posted to a View's message queue, with a pending flag so the same
 * instance is never queued twice. run clears the flag before onExecute, so onExecute may schedule
 * itself again.
 */
package com.cyvalio.sdk.core.motion;

import android.view.View;

public abstract class PostedAction implements Runnable {
    /**
     * 执行时触发
     */
    abstract public void onExecute();

    public boolean pending;

    /**
     * 立即安排执行
     */
    public void schedule(View target) {
        this.scheduleDelayed(target, 0);
    }

    /**
     * 取消尚未执行的事件
     */
    public void cancel(View target) {
        this.pending = false;
        target.removeCallbacks(this);
    }

    @Override
    final public void run() {
        this.pending = false;
        this.onExecute();
    }

    /**
     * 延迟安排执行
     */
    public void scheduleDelayed(View target, int delay) {
        // A schedule call made while the action is pending is ignored, so the first delay stands.
        if (!this.pending) {
            target.postDelayed(this, delay);
            this.pending = true;
        }
    }

    /**
     * 是否正处于安排执行后尚未执行的状态
     * @return true安排尚未执行
     */
    public boolean isPending() {
        return this.pending;
    }
}
