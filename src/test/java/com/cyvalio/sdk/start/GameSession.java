package com.cyvalio.sdk.start;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.cyvalio.sdk.host.AppTest;
import com.cyvalio.sdk.host.Screen;
import com.cyvalio.sdk.listener.InitSdkListener;
import com.cyvalio.sdk.test.MainActivity;
import com.cyvalio.stubserver.StubServer;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The game as Android runs it (its controller kept for the lifecycle), and a guest login. */
abstract class GameSession extends AppTest {

    protected ActivityController<MainActivity> game;

    protected void start(boolean agreePrivacy) {
        game = Robolectric.buildActivity(MainActivity.class).setup();
        activity = game.get();
        Screen.settle(300);
        if (agreePrivacy) {
            Screen.click("mqaw_md_button_positive");
            Screen.settle(1000);
        }
    }

    /** The game leaves as Android ends it, so the next test's game starts afresh. */
    @After
    public void closeGame() {
        if (game != null) {
            game.pause().stop().destroy();
        }
    }

    /** Starts the game and logs in through try-play, as a player does; returns the game's uid. */
    protected String loginAsGuest() {
        start(true);
        activity.reqLogin();
        Screen.settle(300);
        if (Screen.shown("mqaw_md_button_positive")) {
            Screen.click("mqaw_md_button_positive");
            Screen.settle(300);
        }
        Screen.click("mqaw_login_agreement_check");
        Screen.click("mqaw_try_play");
        Screen.settle(1500);
        String heard = lastUnityMessage();
        assertTrue(heard, heard != null && heard.contains("LoginSuccess;"));
        for (String button : new String[]{"mqaw_one_key_tips_confirm", "mqaw_one_key_confirm"}) {
            if (Screen.shown(button)) {
                Screen.click(button);
                Screen.settle(300);
            }
        }
        return heard.replaceAll(".*\"uid\":\"([^\"]*)\".*", "$1");
    }

    /** Lets the app and the server run until the condition holds (at most 5 s); returns it. */
    protected static boolean until(BooleanSupplier condition) {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            Screen.settle(100);
        }
        return condition.getAsBoolean();
    }

    /** The game events of the first role the server keeps, in order. */
    protected List<String> actions() {
        List<StubServer.Role> roles = server.getRoles();
        return roles.isEmpty() ? new ArrayList<String>() : roles.get(0).actions;
    }

    protected static String text(String idName) {
        return ((TextView) Screen.find(idName)).getText().toString();
    }

    /** Runs the click with System.exit turned into an exception; true if the app asked to exit. */
    @SuppressWarnings("removal")
    protected static boolean exits(String idName) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Screen.click(idName);
            return false;
        } catch (SecurityException e) {
            return true;
        } finally {
            System.setSecurityManager(before);
        }
    }

    /** What a game's InitSdkListener hears. */
    static class InitResult implements InitSdkListener {
        String heard;

        @Override
        public void onSuccess() {
            heard = "success";
        }

        @Override
        public void onFailed(String message) {
            heard = "failed: " + message;
        }
    }
}
