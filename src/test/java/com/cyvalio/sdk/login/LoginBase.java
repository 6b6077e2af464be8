package com.cyvalio.sdk.login;

import android.widget.TextView;

import com.cyvalio.sdk.host.AppTest;
import com.cyvalio.sdk.host.Screen;

import org.robolectric.shadows.ShadowToast;

/** Starts the game, asks for the login as the game does, and agrees the login page's terms. */
abstract class LoginBase extends AppTest {

    /** The game's reqLogin up to the login dialog, its agreement box ticked. */
    protected void openLogin() {
        startGame(true);
        activity.reqLogin();
        Screen.settle(500);
        if (Screen.shown("mqaw_md_button_positive")) {
            Screen.click("mqaw_md_button_positive");
            Screen.settle(500);
        }
        Screen.click("mqaw_login_agreement_check");
    }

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

    protected static String text(String idName) {
        return ((TextView) Screen.find(idName)).getText().toString();
    }

    protected static String toast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? "" : t.toString();
    }
    /** What the game last heard through UnitySendMessage: "method;payload". */
    protected static String heard() {
        String line = lastUnityMessage();
        return line == null ? "" : line.substring(line.indexOf('(') + 1, line.length() - 1);
    }

    /** Lets the program run (real requests to the server included) until cond holds, at most 10 s. */
    protected static void await(java.util.function.BooleanSupplier cond) {
        for (int i = 0; i < 50 && !cond.getAsBoolean(); i++) Screen.settle(200);
    }

    /** Waits for the game to hear a login and returns what it heard. */
    protected static String awaitLogin() {
        await(() -> heard().startsWith("LoginSuccess;"));
        org.junit.Assert.assertTrue(heard(), heard().startsWith("LoginSuccess;"));
        return heard();
    }

    /** Waits for the server stand-in to "send" a code to target and returns it. */
    protected String awaitCode(String target) {
        await(() -> server.getSentCode(target) != null);
        return server.getSentCode(target);
    }

    /** Lets the SDK's timers run for this many seconds of the device clock. */
    protected static void pass(int seconds) {
        for (int i = 0; i < seconds; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            Screen.settle(50);
        }
    }
}
