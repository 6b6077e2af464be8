package com.cyvalio.sdk.centre;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyvalio.sdk.host.AppTest;
import com.cyvalio.sdk.host.Screen;
import com.cyvalio.sdk.v2.view.QGEditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Starts the game, logs in as a guest, and opens the activities the SDK starts. */
abstract class CentreBase extends AppTest {

    protected String userName;
    protected String password;
    /** The user centre opened last. */
    protected Activity centre;

    /** Starts the game and logs in with a new guest account (userName, password). */
    protected void guestLogin() {
        startGame(true);
        activity.reqLogin();
        Screen.settle(500);
        Screen.click("mqaw_md_button_positive");
        Screen.settle(500);
        Screen.click("mqaw_login_agreement_check");
        Screen.click("mqaw_try_play");
        until(() -> Screen.shown("mqaw_one_key_tips_confirm"), 5000);
        Screen.click("mqaw_one_key_tips_confirm");
        Screen.settle(300);
        userName = text("mqaw_one_key_account");
        password = text("mqaw_one_key_password");
        Screen.click("mqaw_one_key_confirm");
        Screen.settle(300);
    }

    /** Types into an EditText or into the EditText inside a QGEditText. */
    protected static void type(String idName, String text) {
        View v = Screen.find(idName);
        if (v instanceof QGEditText) ((QGEditText) v).setText(text);
        else Screen.type(idName, text);
    }

    protected static String text(String idName) {
        return ((TextView) Screen.find(idName)).getText().toString();
    }

    protected static void click(String idName, long settleMs) {
        Screen.click(idName);
        Screen.settle(settleMs);
    }

    /** Lets the app run until the condition holds (at most maxMs), then returns it. */
    protected static boolean until(java.util.function.BooleanSupplier condition, long maxMs) {
        long end = System.currentTimeMillis() + maxMs;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Screen.settle(100);
        }
        return condition.getAsBoolean();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks the centre's tab at this position and waits for the page's view with this id. */
    protected static void tab(int position, String shownId) {
        Screen.click("mqaw_tab_" + position);
        until(() -> Screen.shown(shownId), 5000);
        Screen.settle(300);
    }

    /** Starts, as Android would, the activity the SDK last asked for; null if none. */
    protected static Activity launchStarted() {
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) return null;
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity a = Robolectric.buildActivity(cls, intent).setup().get();
            Screen.settle(800);
            return a;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the floating ball and opens the user centre it starts. */
    protected Activity openCentreFromBall() {
        Screen.click("mqaw_float_ball");
        Screen.settle(300);
        centre = launchStarted();
        return centre;
    }
}
