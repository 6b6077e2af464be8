package com.cyvalio.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvalio.sdk.host.Screen;

import org.junit.Test;

/** A phone number, the code sent to it (60 s countdown) and login; a new number gets an account. */
public class PhoneCodeLoginTest extends LoginBase {

    @Test
    public void phoneCodeLogin() {
        openLogin();
        Screen.type("mqaw_ed_phone", "13800001111");
        Screen.click("mqaw_btn_get_identifying_code");
        Screen.settle(800);
        assertTrue(text("mqaw_btn_get_identifying_code").matches("(60|59)s.*"));
        assertFalse(Screen.find("mqaw_btn_get_identifying_code").isEnabled());
        Screen.type("mqaw_ed_identifying_code", awaitCode("13800001111"));
        Screen.click("mqaw_btn_login");
        Screen.settle(1500);
        awaitLogin();
        assertTrue(heard().contains(server.findAccount("13800001111").userId));
        assertEquals("13800001111", server.findAccount("13800001111").phone);
    }
}
