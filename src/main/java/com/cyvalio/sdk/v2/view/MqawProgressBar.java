package com.cyvalio.sdk.v2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 加载进度圈。最近一个显示在窗口上的实例可通过静态 hide 隐藏。
 */
public class MqawProgressBar extends ProgressBar {

    private static MqawProgressBar current;

    public MqawProgressBar(Context context) {
        super(context);
    }

    public MqawProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        current = this;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (current == this) {
            current = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * 隐藏最近显示的进度圈；没有时不做任何事。
     */
    public static void hide() {
        final MqawProgressBar bar = current;
        if (bar != null) {
            bar.post(new Runnable() {
                @Override
                public void run() {
                    bar.setVisibility(GONE);
                }
            });
        }
    }
}
