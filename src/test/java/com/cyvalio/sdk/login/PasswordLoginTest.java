package com.cyvalio.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvalio.stubserver.StubServer;
import com.cyvalio.sdk.host.Screen;

import org.junit.Test;

/** The game asks for the login, an account and password are typed in; then logout. */
public class PasswordLoginTest extends LoginBase {

    @Test
    public void loginThenLogout() {
        StubServer.Account account = server.addAccount("player01", "secret01");
        openLogin();
        loginWithPassword("player01", "secret01");
        awaitLogin();
        assertTrue(heard().contains("\"uid\":\"" + account.userId + "\""));
        assertTrue(heard().contains(account.token));
        assertTrue(!Screen.shown("mqaw_btn_login"));

        activity.reqLogOut();
        Screen.settle(500);
        assertEquals("SwicthLogOut;1", heard());
    }
}
