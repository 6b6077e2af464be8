package com.cyvalio.sdk.login;

import static org.junit.Assert.assertTrue;

import com.cyvalio.sdk.host.Screen;

import org.junit.Test;

/** After login the play-time heartbeat runs; the server's play-time notice is shown to the player. */
public class HeartbeatTest extends LoginBase {

    @Test
    public void playTimeUsedUpIsShown() {
        server.heartbeatIntervalMillis = 300;
        server.unverifiedPlaySeconds = 0;
        server.addAccount("player01", "secret01");
        openLogin();
        loginWithPassword("player01", "secret01");
        awaitLogin();
        until(() -> Screen.text().contains("游戏时间已用完"));
        assertTrue(Screen.text(), Screen.text().contains("游戏时间已用完"));
    }
}
