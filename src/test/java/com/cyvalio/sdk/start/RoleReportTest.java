package com.cyvalio.sdk.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvalio.sdk.adplug.Ad;
import com.cyvalio.stubserver.StubServer;

import org.junit.Test;

import java.util.Arrays;

/** The game's role calls reach the server (GAME_ROLE_INFO) and the app-log plug-in. */
public class RoleReportTest extends GameSession {

    @Test
    public void roleCallsAreReported() {
        String uid = guestLogin();
        activity.CreateRole("r1", "Hero", "1", "s1", "", "");
        assertTrue(until(() -> actions().size() == 1));
        activity.EnterGame("r1", "Hero", "1", "s1", "", "");
        assertTrue(until(() -> actions().size() == 2));
        activity.LevelUp("r1", "Hero", "2", "s1", "", "");
        assertTrue(until(() -> actions().size() == 3));
        StubServer.Role role = server.getRoles().get(0);
        assertEquals(uid, role.userId);
        assertEquals(Arrays.asList("createrole", "enterServer", "levelup"), role.actions);
        assertEquals("2", role.roleLevel);
        String last = Ad.calls.get(Ad.calls.size() - 1);
        assertTrue(last, last.startsWith("role " + uid + " ") && last.endsWith(" r1 Hero s1 2 0 levelup"));
    }
}
