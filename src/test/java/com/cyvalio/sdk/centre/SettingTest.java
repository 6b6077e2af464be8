package com.cyvalio.sdk.centre;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvalio.sdk.host.Screen;

import org.junit.Test;

/** The settings dialog's switch hides and shows the floating ball. */
public class SettingTest extends CentreBase {

    @Test
    public void switchHidesAndShowsTheBall() {
        guestLogin();
        openCentreFromBall();
        click("mqaw_mc_setting_layout", 300);
        click("mqaw_setting_float_switch", 300);
        assertFalse(Screen.shown("mqaw_float_ball"));
        click("mqaw_setting_float_switch", 300);
        assertTrue(Screen.shown("mqaw_float_ball"));
    }
}
