package com.cyvalio.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvalio.sdk.core.login.AccountStore;
import com.cyvalio.sdk.host.Screen;
import com.cyvalio.stubserver.StubServer;

import org.junit.Test;

/** A saved account logs in by itself after the auto-login dialog's countdown. */
public class AutoLoginTest extends LoginBase {

    @Test
    public void savedAccountLogsInAfterCountdown() {
        StubServer.Account account = server.addAccount("player01", "secret01");
        startGame(true);
        AccountStore.LoginRecord record = new AccountStore.LoginRecord();
        record.account = "player01";
        record.password = "secret01";
        record.loginType = 1;
        record.saveFlag = 1;
        new AccountStore(activity).saveRecord(record);

        activity.reqLogin();
        Screen.settle(500);
        if (Screen.shown("mqaw_md_button_positive")) {
            Screen.click("mqaw_md_button_positive");
            Screen.settle(300);
        }
        assertEquals("player01", text("mqaw_auto_login_account"));
        Screen.pass(1000);
        assertTrue(text("mqaw_auto_login_countdown").matches("\\d 秒后自动登录"));
        assertTrue(lastUnityMessage() == null);
        Screen.pass(4000);
        Screen.settle(1500);
        awaitLogin();
        assertTrue(heard().contains(account.userId));
    }
}
