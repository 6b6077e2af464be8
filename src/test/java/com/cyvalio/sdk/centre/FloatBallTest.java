package com.cyvalio.sdk.centre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cyvalio.sdk.core.floating.DragonController;
import com.cyvalio.sdk.core.floating.FloatBadgeView;
import com.cyvalio.sdk.host.Screen;
import com.cyvalio.sdk.managementCenter.ManagementCenterActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The ball shows the red dot the polled red-dot record asks for, docks to the nearer edge
 * after a drag and half-hides when idle; a tap opens the centre and clears the red dot.
 */
public class FloatBallTest extends CentreBase {

    private static long eventTime;

    /** One touch event, 100 ms after the previous one: a slow drag, not a fling. */
    private static void touch(View v, int action, int x, int y) {
        eventTime = Math.max(eventTime + 100, SystemClock.uptimeMillis());
        MotionEvent e = MotionEvent.obtain(eventTime, eventTime, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void redDotDragDockHideAndTap() {
        server.heartbeatIntervalMillis = 300;
        guestLogin();
        FloatBadgeView ball = (FloatBadgeView) Screen.find("mqaw_float_ball");
        assertTrue(until(() -> ball.redDot.getVisibility() == View.VISIBLE));
        server.heartbeatIntervalMillis = 10 * 60 * 1000L;
        Screen.settle(800);

        int screenW = DragonController.instance.screenWidth;
        assertEquals(0, ball.windowLayoutParams.x);
        touch(ball, MotionEvent.ACTION_DOWN, 10, 200);
        for (int x = 40; x <= 220; x += 30) {
            touch(ball, MotionEvent.ACTION_MOVE, x, 200);
        }
        // held still before lifting: no fling
        touch(ball, MotionEvent.ACTION_MOVE, 220, 200);
        touch(ball, MotionEvent.ACTION_MOVE, 220, 200);
        touch(ball, MotionEvent.ACTION_UP, 220, 200);
        Screen.settle(800);
        assertEquals(screenW - ball.getWidth(), ball.windowLayoutParams.x);
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // the idle timer is a delayed post: the looper's clock has to pass its 3 s
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        Screen.settle(300);
        assertTrue(ball.windowLayoutParams.x > screenW - ball.getWidth());
        assertEquals(0.3f, ball.icon.getAlpha(), 0.01f);

        touch(ball, MotionEvent.ACTION_DOWN, 300, 200);
        touch(ball, MotionEvent.ACTION_UP, 300, 200);
        Screen.settle(300);
        assertEquals(View.GONE, ball.redDot.getVisibility());
        launch(ManagementCenterActivity.class);
    }
}
