package com.cyvalio.sdk.thirdlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvalio.sdk.host.Screen;
import com.cyvalio.sdk.listener.LoginListener;
import com.taptap.sdk.login.TapTapLogin;

import org.junit.Test;

/**
 * A cancelled or failed TapTap sign-in tells the game's LoginListener why and leaves the
 * login dialog up; signing in again then logs in.
 */
public class TapTapRefusedTest extends ThirdLoginBase {

    @Test
    public void cancelledOrFailedSignInIsReportedAndCanBeRetried() {
        openLogin();
        listenToLogin();
        TapTapLogin.nextAnswer = "cancel";
        Screen.click("mqaw_taptap_login");
        Screen.settle(1000);
        TapTapLogin.nextAnswer = "network down";
        Screen.click("mqaw_taptap_login");
        Screen.settle(1000);
        assertEquals("[failed: 取消登录, failed: network down]", heard.toString());
        assertTrue(Screen.shown("mqaw_taptap_login"));

        Screen.click("mqaw_taptap_login");
        until(() -> heard.size() == 3);
        assertEquals(3, heard.size());
        assertTrue(heard.get(2), heard.get(2).startsWith("success: "));
    }
}
