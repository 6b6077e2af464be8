package com.cyvalio.sdk.thirdlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.cyvalio.sdk.host.Screen;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** An update offered on the TapTap channel is handed to TapTap's own update, not downloaded. */
public class TapTapUpdateTest extends ThirdLoginBase {

    @Test
    public void tapTapChannelUpdateGoesToTapTap() {
        server.offerUpdate("1.1", "修复若干问题", 1, "taptap");
        openLogin();
        Screen.click("mqaw_taptap_login");
        until(ThirdLoginBase::loggedIn);
        activity.reqLogOut();
        activity.reqLogin();
        Screen.settle(500);
        assertEquals("修复若干问题", text("mqaw_md_content"));
        Screen.click("mqaw_md_button_positive");
        Screen.settle(2000);
        assertFalse(Screen.shown("mqaw_md_progress"));
        assertFalse(Screen.shown("mqaw_md_button_positive"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
