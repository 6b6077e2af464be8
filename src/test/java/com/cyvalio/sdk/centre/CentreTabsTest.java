package com.cyvalio.sdk.centre;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvalio.sdk.host.Screen;
import com.cyvalio.sdk.managementCenter.ManagementCenterActivity;

import org.junit.Test;

/** The ball opens the centre; its tabs switch pages, back walks the page stack. */
public class CentreTabsTest extends CentreBase {

    @Test
    public void ballOpensCentreWhoseTabsAndBackWalkThePages() {
        guestLogin();
        assertTrue(openCentreFromBall() instanceof ManagementCenterActivity);
        assertTrue(Screen.shown("mqaw_mc_user_account_layout"));

        tab(1, "mqaw_item_gift_bag_btn");
        assertTrue(Screen.shown("mqaw_gift_bag_center_list_view"));
        tab(2, "mqaw_item_gift_bag_btn");
        assertTrue(Screen.shown("mqaw_gift_bag_list_view"));
        tab(3, "mqaw_item_notice_name");
        assertTrue(Screen.shown("mqaw_notice_list_view"));
        tab(0, "mqaw_mc_switch_layout");
        click("mqaw_mc_user_account_layout", 300);
        String userId = server.findAccount(userName).userId;
        assertTrue(Screen.text().contains("\"" + userId + "\""));
        assertTrue(Screen.shown("mqaw_mc_bind_layout"));

        Screen.back();
        Screen.settle(300);
        assertTrue(Screen.shown("mqaw_mc_user_account_layout"));
        assertFalse(centre.isFinishing());
        Screen.back();
        assertTrue(centre.isFinishing());
    }
}
