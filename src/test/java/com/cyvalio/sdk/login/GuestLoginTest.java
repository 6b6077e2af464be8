package com.cyvalio.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvalio.sdk.host.Screen;
import com.cyvalio.stubserver.StubServer;

import org.junit.Test;

/** Try-play opens a guest account, tells the player to keep it, and logs in with it. */
public class GuestLoginTest extends LoginBase {

    @Test
    public void guestAccount() {
        openLogin();
        Screen.click("mqaw_try_play");
        Screen.settle(1500);
        awaitLogin();
        Screen.click("mqaw_one_key_tips_confirm");
        Screen.settle(300);
        StubServer.Account guest = server.findAccount(text("mqaw_one_key_account"));
        assertEquals(guest.password, text("mqaw_one_key_password"));
        assertTrue(guest.guest);
        assertTrue(heard().contains(guest.userId));
        Screen.click("mqaw_one_key_confirm");
        Screen.settle(300);
        assertTrue(!Screen.shown("mqaw_one_key_account"));
    }
}
