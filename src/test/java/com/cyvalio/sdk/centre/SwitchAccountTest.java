package com.cyvalio.sdk.centre;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Switching account from the centre asks first, then logs out and closes the centre. */
public class SwitchAccountTest extends CentreBase {

    @Test
    public void cancelKeepsTheAccountConfirmLogsOut() {
        guestLogin();
        openCentreFromBall();
        click("mqaw_mc_switch_layout", 300);
        click("mqaw_md_button_negative", 300);
        assertFalse(centre.isFinishing());
        assertTrue(lastUnityMessage().contains("(LoginSuccess;"));

        click("mqaw_mc_switch_layout", 300);
        click("mqaw_md_button_positive", 100);
        assertTrue(until(() -> lastUnityMessage().endsWith("(SwicthLogOut;1)")));
        assertTrue(centre.isFinishing());
        assertTrue(lastUnityMessage().endsWith("(SwicthLogOut;1)"));
    }
}
