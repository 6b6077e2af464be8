package com.cyvalio.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyvalio.sdk.host.Screen;

import org.junit.Test;

/** What the login dialog refuses before and after asking the server, and the code button's countdown. */
public class LoginRulesTest extends LoginBase {

    private void tryLogin(String account, String password) {
        loginWithPassword(account, password);
        Screen.settle(700); // one login click per 2 s is taken
    }

    @Test
    public void refusedInputsAndCodes() {
        server.addAccount("player01", "secret01");
        openLogin();
        String empty = activity.getString(activity.getResources().getIdentifier("mqaw_username_empty_error", "string", activity.getPackageName()));
        tryLogin("   ", "secret01");
        assertEquals(empty, toast());
        tryLogin("ab#", "secret01");
        assertEquals(activity.getString(activity.getResources().getIdentifier("mqaw_username_cons_error", "string", activity.getPackageName())), toast());
        tryLogin("player01", "12");
        assertEquals(activity.getString(activity.getResources().getIdentifier("mqaw_password_cons_error", "string", activity.getPackageName())), toast());
        tryLogin("player01", "wrongpass1");
        until(() -> toast().equals("账号或密码错误"));
        assertEquals("账号或密码错误", toast());
        assertNull(lastUnityMessage());
        assertTrue(Screen.shown("mqaw_btn_login"));

        // The phone page: a malformed number sends nothing; a good one starts the countdown; a wrong code is refused.
        Screen.click("mqaw_phone_login");
        Screen.type("mqaw_ed_phone", "1380000111a");
        Screen.click("mqaw_btn_get_identifying_code");
        Screen.settle(500);
        assertNull(server.getSentCode("1380000111a"));
        assertTrue(Screen.find("mqaw_btn_get_identifying_code").isEnabled());
        Screen.settle(2000); // one code request per 2 s is taken
        Screen.type("mqaw_ed_phone", "13800001111");
        Screen.click("mqaw_btn_get_identifying_code");
        Screen.settle(2500);
        String left = text("mqaw_btn_get_identifying_code");
        assertTrue(left, left.matches("5\\ds.*"));
        assertFalse(Screen.find("mqaw_btn_get_identifying_code").isEnabled());
        String code = awaitCode("13800001111");
        Screen.type("mqaw_ed_identifying_code", code.equals("000000") ? "111111" : "000000");
        Screen.click("mqaw_btn_login");
        Screen.settle(1500);
        until(() -> toast().equals("验证码错误或已过期"));
        assertEquals("验证码错误或已过期", toast());
        assertNull(lastUnityMessage());
    }
}
