package com.cyvalio.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyvalio.sdk.host.Screen;
import com.cyvalio.stubserver.StubServer;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;

/**
 * An unverified account is asked for its real name after each login: "later" lets it in; a
 * wrong id card number is refused; verified, the game hears the login.
 */
public class RealNameTest extends LoginBase {

    @Test
    public void verifyThenLoggedIn() {
        server.realNamePopup = 2;
        StubServer.Account account = server.addAccount("player01", "secret01");
        openLogin();
        loginWithPassword("player01", "secret01");
        assertNull(lastUnityMessage());
        Screen.click("mqaw_md_button_negative");
        Screen.settle(300);
        awaitLogin();

        activity.reqLogOut();
        Screen.settle(300);
        UnityPlayer.sentMessages.clear();
        activity.reqLogin();
        Screen.settle(2200);
        loginWithPassword("player01", "secret01");
        assertNull(lastUnityMessage());
        Screen.click("mqaw_md_button_positive");
        Screen.settle(300);
        Screen.type("mqaw_real_name_name", "张三");
        Screen.type("mqaw_real_name_id_card", "110101199003071234");
        Screen.click("mqaw_real_name_submit");
        Screen.settle(1000);
        assertNull(lastUnityMessage());
        Screen.type("mqaw_real_name_id_card", "110101199003071233");
        Screen.click("mqaw_real_name_submit");
        Screen.settle(1000);
        until(() -> "1".equals(account.realNameStatus));
        assertEquals("1", account.realNameStatus);
        awaitLogin();
        assertTrue(heard().contains(account.userId));
    }
}
