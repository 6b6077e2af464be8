package com.cyvalio.sdk.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvalio.sdk.core.facade.SdkManager2;
import com.cyvalio.sdk.host.Screen;

import org.junit.Test;

/** The role report's rule: the same role report again within two minutes is dropped; after them it goes out. */
public class RoleRepeatTest extends GameSession {

    @Test
    public void sameReportWithinTwoMinutesIsDropped() {
        guestLogin();
        activity.CreateRole("r2", "Mage", "1", "s1", "", "");
        assertTrue(until(() -> actions().size() == 1));
        activity.CreateRole("r2", "Mage", "1", "s1", "", "");
        Screen.settle(1000);
        assertEquals(1, actions().size());
        // Two minutes pass: the same report goes out again.
        SdkManager2.getInstance().lastRoleSubmitTime -= 120000L;
        activity.CreateRole("r2", "Mage", "1", "s1", "", "");
        assertTrue(until(() -> actions().size() == 2));
    }
}
