package com.cyvalio.sdk.centre;

import android.app.Activity;

import com.cyvalio.sdk.host.AppTest;
import com.cyvalio.sdk.host.Screen;
import com.cyvalio.sdk.managementCenter.ManagementCenterActivity;

/** Opens the user centre and its pages as a player does. */
abstract class CentreBase extends AppTest {

    /** The user centre opened last. */
    protected Activity centre;

    protected static void click(String idName, long settleMs) {
        Screen.click(idName);
        Screen.settle(settleMs);
    }

    /** Clicks the centre's tab at this position and waits for the page's view with this id. */
    protected static void tab(int position, String shownId) {
        Screen.click("mqaw_tab_" + position);
        until(() -> Screen.shown(shownId));
    }

    /** Taps the floating ball and opens the user centre it starts. */
    protected Activity openCentreFromBall() {
        Screen.click("mqaw_float_ball");
        Screen.settle(300);
        centre = launch(ManagementCenterActivity.class);
        return centre;
    }
}
