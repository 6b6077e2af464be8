package com.cyvalio.sdk.start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.cyvalio.sdk.adapter.msdk.ActivityAdapter;
import com.cyvalio.sdk.adplug.Ad;
import com.cyvalio.sdk.host.Screen;

import org.junit.Test;

/** The game's pause and resume take the floating ball away and bring it back. */
public class LifecycleTest extends GameSession {

    @Test
    public void ballLeavesOnPauseAndReturnsOnResume() {
        guestLogin();
        assertTrue(Screen.shown("mqaw_float_ball"));
        Ad.calls.clear();
        game.pause();
        Screen.settle(300);
        assertFalse(Screen.shown("mqaw_float_ball"));
        assertTrue(Ad.calls.contains("onPause"));
        game.resume();
        Screen.settle(300);
        assertTrue(Screen.shown("mqaw_float_ball"));
        assertTrue(Ad.calls.contains("onResume"));

        // once the game's activity is destroyed, resource ids still resolve
        game.pause().stop().destroy();
        game = null;
        assertNotEquals(0, ActivityAdapter.getResId("mqaw_float_ball", "id"));
    }
}
