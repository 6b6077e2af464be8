package com.cyvalio.sdk.login;

import com.cyvalio.sdk.host.AppTest;
import com.cyvalio.sdk.host.Screen;

/** The login jobs' shared steps: a password login, and waits for a login or a code. */
abstract class LoginBase extends AppTest {

    /** Types an account and password into the login dialog's account page and logs in. */
    protected void loginWithPassword(String account, String password) {
        if (Screen.shown("mqaw_account_login")) {
            Screen.click("mqaw_account_login");
        }
        Screen.type("mqaw_ed_account", account);
        Screen.type("mqaw_ed_password", password);
        Screen.click("mqaw_btn_login");
        Screen.settle(1500);
    }

    /** Waits for the game to hear a login and returns what it heard. */
    protected static String awaitLogin() {
        until(() -> heard().startsWith("LoginSuccess;"));
        org.junit.Assert.assertTrue(heard(), heard().startsWith("LoginSuccess;"));
        return heard();
    }

    /** Waits for the server stand-in to "send" a code to target and returns it. */
    protected String awaitCode(String target) {
        until(() -> server.getSentCode(target) != null);
        return server.getSentCode(target);
    }
}
