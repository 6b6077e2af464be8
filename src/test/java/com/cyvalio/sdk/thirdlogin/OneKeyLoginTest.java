package com.cyvalio.sdk.thirdlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvalio.sdk.host.Screen;
import com.cyvalio.stubserver.StubServer;

import org.junit.Test;

import cn.fly.verify.FlyVerify;

/**
 * With mobile one-key login switched on ("4"), a first-time player is logged in with the
 * number the carrier vouches for, without typing anything, and its saved account logs in again.
 */
public class OneKeyLoginTest extends ThirdLoginBase {

    @Test
    public void carrierNumberLogsIn() {
        server.addThirdSdk("4", "app4", "key4");
        FlyVerify.phoneNumber = "13800138001";
        startGame(true);
        activity.reqLogin();
        Screen.settle(500);
        Screen.click("mqaw_md_button_positive");
        until(ThirdLoginBase::loggedIn);
        assertTrue(heard(), heard().startsWith("LoginSuccess;"));
        StubServer.Account account = server.findAccount("13800138001");
        assertEquals("13800138001", account.phone);
        assertTrue(heard().contains("\"uid\":\"" + account.userId + "\""));

        // The saved account logs the same uid in again
        activity.reqLogOut();
        Screen.settle(300);
        activity.reqLogin();
        Screen.settle(1500);
        assertEquals("13800138001", text("mqaw_ed_account"));
        Screen.click("mqaw_btn_login");
        until(ThirdLoginBase::loggedIn);
        assertTrue(heard(), heard().contains("\"uid\":\"" + account.userId + "\""));
    }
}
