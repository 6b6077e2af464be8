package com.cyvalio.sdk.thirdlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvalio.sdk.host.Screen;

import org.junit.Test;

/** J22: the login dialog's TapTap button signs in with TapTap and logs in with its token. */
public class TapTapLoginTest extends ThirdLoginBase {

    @Test
    public void tapTapSignInLogsInAndOut() {
        openLogin();
        Screen.click("mqaw_taptap_login");
        until(ThirdLoginBase::loggedIn);
        assertTrue(heard(), heard().startsWith("LoginSuccess;"));
        activity.reqLogOut();
        Screen.settle(500);
        assertEquals("SwicthLogOut;1", heard());
    }
}
