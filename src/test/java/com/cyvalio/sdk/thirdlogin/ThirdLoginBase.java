package com.cyvalio.sdk.thirdlogin;

import android.widget.CheckBox;

import com.cyvalio.sdk.host.AppTest;
import com.cyvalio.sdk.host.Screen;

import org.robolectric.shadows.ShadowToast;

/** Starts the game, asks for the login as the game does, and agrees the login page's terms. */
abstract class ThirdLoginBase extends AppTest {

    /** The game's reqLogin up to the login dialog, its agreement box ticked. */
    protected void openLogin() {
        startGame(true);
        activity.reqLogin();
        Screen.settle(500);
        if (Screen.shown("mqaw_md_button_positive")) {
            Screen.click("mqaw_md_button_positive");
            Screen.settle(1000);
        }
        if (!((CheckBox) Screen.find("mqaw_login_agreement_check")).isChecked()) {
            Screen.click("mqaw_login_agreement_check");
        }
    }

    /** Lets the app run until done holds (answers come over real sockets), 15 s at most. */
    protected static void until(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Screen.settle(100);
        }
    }

    protected static boolean loggedIn() {
        return heard().startsWith("LoginSuccess;");
    }

    /** What the game last heard through UnitySendMessage: "method;payload", or "". */
    protected static String heard() {
        String line = lastUnityMessage();
        return line == null ? "" : line.substring(line.indexOf('(') + 1, line.length() - 1);
    }

    protected static String toast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? "" : t.toString();
    }
}
