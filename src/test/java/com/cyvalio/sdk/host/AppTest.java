package com.cyvalio.sdk.host;

import com.cyvalio.sdk.test.MainActivity;
import com.cyvalio.stubserver.StubServer;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the tests that run the program as it starts: the server stand-in on 127.0.0.1, then the
 * application and the game's MainActivity, as in the host.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StubServer server;
    protected MainActivity activity;

    @Before
    public void startServer() throws Exception {
        server = new StubServer();
        server.start();
        UnityPlayer.sentMessages.clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts the game's activity; on first run the SDK asks for the privacy agreement. */
    protected MainActivity startGame(boolean agreePrivacy) {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screen.settle(300);
        if (agreePrivacy) {
            Screen.click("mqaw_md_button_positive");
            Screen.settle(1000);
        }
        return activity;
    }

    /** The last message the game was sent through UnitySendMessage, or null. */
    protected static String lastUnityMessage() {
        return UnityPlayer.sentMessages.isEmpty() ? null
                : UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1);
    }
}
