package com.cyvalio.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvalio.sdk.host.Screen;
import com.cyvalio.stubserver.StubServer;

import org.junit.Test;

/** Register with a phone number, its code and a password, then logged in as it. */
public class RegisterTest extends LoginBase {

    @Test
    public void registerThenLoggedIn() {
        openLogin();
        Screen.click("mqaw_txt_register_now");
        Screen.settle(300);
        Screen.type("mqaw_register_account", "13900002222");
        Screen.click("mqaw_register_get_code");
        Screen.settle(800);
        Screen.type("mqaw_register_code", awaitCode("13900002222"));
        Screen.type("mqaw_register_password", "pass1234");
        Screen.click("mqaw_register_submit");
        Screen.settle(2000);
        StubServer.Account account = server.findAccount("13900002222");
        assertEquals("pass1234", account.password);
        assertEquals("13900002222", account.phone);
        awaitLogin();
        assertTrue(heard().contains(account.userId));
    }
}
