package com.cyvalio.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvalio.sdk.host.Screen;
import com.cyvalio.stubserver.StubServer;

import org.junit.Test;

/** "forgot password" opens the region's find-password dialog; the reset account then logs in. */
public class FindPasswordTest extends LoginBase {

    @Test
    public void resetByPhoneThenLogin() {
        StubServer.Account account = server.addAccount("player01", "secret01");
        account.phone = "13700003333";
        openLogin();
        Screen.click("mqaw_txt_find_password");
        Screen.settle(300);
        Screen.type("mqaw_find_pwd_account", "13700003333");
        Screen.click("mqaw_find_pwd_get_code");
        Screen.settle(800);
        Screen.type("mqaw_find_pwd_code", awaitCode("13700003333"));
        Screen.type("mqaw_find_pwd_password", "newpass99");
        Screen.click("mqaw_find_pwd_submit");
        Screen.settle(1000);
        until(() -> Screen.shown("mqaw_btn_login"));
        assertEquals("newpass99", account.password);
        assertEquals("player01", text("mqaw_ed_account"));
        Screen.click("mqaw_btn_login");
        Screen.settle(1500);
        awaitLogin();
        assertTrue(heard().contains(account.userId));
    }
}
