package com.cyvalio.sdk.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvalio.sdk.SdkManager;
import com.cyvalio.sdk.core.data.AppUrlUtils;
import com.cyvalio.sdk.host.Screen;

import org.junit.Test;

/** Refusing the privacy agreement asks once more, then exits; init never reaches the server. */
public class PrivacyRefusedTest extends GameSession {

    @Test
    public void refusingAsksAgainThenExits() {
        startGame(false);
        // The game's own init call, with a listener we can hear: its dialog is the newest.
        InitResult init = new InitResult();
        SdkManager.getInstance().init(activity, init);
        Screen.settle(300);
        Screen.click("mqaw_md_button_negative");
        Screen.settle(300);
        assertEquals("再看看", text("mqaw_md_button_positive"));
        Screen.click("mqaw_md_button_positive");
        Screen.settle(300);
        assertEquals("用户协议和隐私政策", text("mqaw_md_title"));
        Screen.click("mqaw_md_button_negative");
        Screen.settle(300);
        assertTrue(exits("mqaw_md_button_negative"));
        assertEquals("failed: 用户拒绝隐私协议", init.heard);
        Screen.settle(500);
        assertEquals(0, AppUrlUtils.getInitData(activity).length());
    }
}
