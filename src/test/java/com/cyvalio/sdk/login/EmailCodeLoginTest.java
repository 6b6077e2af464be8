package com.cyvalio.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvalio.sdk.core.config3.SdkConfig;
import com.cyvalio.sdk.core.types.Region;
import com.cyvalio.sdk.host.Screen;

import org.junit.Test;

/** Code login outside mainland: the sign-in choice, then an e-mail address and the code sent to it. */
public class EmailCodeLoginTest extends LoginBase {

    @Test
    public void emailCodeLogin() {
        startGame(true);
        SdkConfig.region = Region.HONG_KONG;
        activity.reqLogin();
        Screen.settle(500);
        Screen.click("mqaw_third_party_account_login");
        Screen.settle(300);
        Screen.type("mqaw_login_ed_email", "player@example.com");
        Screen.click("mqaw_email_btn_get_identifying_code");
        Screen.settle(800);
        assertTrue(text("mqaw_email_btn_get_identifying_code").matches("(60|59)s.*"));
        Screen.type("mqaw_ed_email_identifying_code", awaitCode("player@example.com"));
        Screen.click("mqaw_btn_login");
        Screen.settle(1500);
        awaitLogin();
        assertEquals("player@example.com", server.findAccount("player@example.com").email);
        assertTrue(heard().contains(server.findAccount("player@example.com").userId));
    }
}
