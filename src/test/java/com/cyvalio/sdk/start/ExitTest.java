package com.cyvalio.sdk.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.cyvalio.sdk.host.Screen;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The game's exit asks first and exits on confirm; the back key asks, then hands over to it. */
public class ExitTest extends GameSession {

    @Test
    public void exitAsksThenExits() {
        startGame(true);
        activity.exit();
        Screen.settle(300);
        assertEquals("确定要退出游戏吗？", text("mqaw_md_content"));
        Screen.click("mqaw_md_button_negative");
        Screen.settle(300);
        assertFalse(Screen.shown("mqaw_md_content"));
        activity.exit();
        Screen.settle(300);
        assertTrue(exits("mqaw_md_button_positive"));
    }

    @Test
    public void backKeyAsksThenShowsTheExitDialog() {
        startGame(true);
        Screen.back();
        Screen.settle(300);
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.settle(300);
        assertTrue(activity.isFinishing());
        assertEquals("确定要退出游戏吗？", text("mqaw_md_content"));
    }
}
