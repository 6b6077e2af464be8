package com.cyvalio.sdk.start;

import com.cyvalio.sdk.host.AppTest;
import com.cyvalio.sdk.host.Screen;
import com.cyvalio.sdk.listener.InitSdkListener;
import com.cyvalio.stubserver.StubServer;

import org.junit.After;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

/** The game as Android runs and ends it, and what the start jobs look at. */
abstract class GameSession extends AppTest {

    /** The game leaves as Android ends it, so the next test's game starts afresh. */
    @After
    public void closeGame() {
        if (game != null) {
            game.pause().stop().destroy();
        }
    }

    /** The game events of the first role the server keeps, in order. */
    protected List<String> actions() {
        List<StubServer.Role> roles = server.getRoles();
        return roles.isEmpty() ? new ArrayList<String>() : roles.get(0).actions;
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
