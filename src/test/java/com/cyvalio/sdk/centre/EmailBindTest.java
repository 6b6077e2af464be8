package com.cyvalio.sdk.centre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvalio.sdk.core.config3.SdkConfig;
import com.cyvalio.sdk.core.types.Region;
import com.cyvalio.sdk.host.Screen;

import org.junit.Test;

/**
 * Outside the mainland: the third-party bind page (REQ_THIRD_INFO) binds an e-mail with a
 * code; the account page unbinds it.
 */
public class EmailBindTest extends CentreBase {

    private static final String EMAIL = "player.one@example.com";

    @Test
    public void bindOnTheThirdPartyPageUnbindOnTheAccountPage() {
        guestLogin();
        SdkConfig.region = Region.HONG_KONG;
        openCentreFromBall();
        click("mqaw_mc_third_bind_layout", 100);
        until(() -> Screen.shown("mqaw_mc_bind_email_layout"));
        assertTrue(Screen.shown("mqaw_mc_acct_operation_layout"));
        click("mqaw_mc_bind_email_layout", 300);
        Screen.type("mqaw_phone_bind_num", EMAIL);
        click("mqaw_phone_bind_identify_button", 100);
        until(() -> server.getSentCode(EMAIL) != null);
        Screen.type("mqaw_phone_bind_identify", server.getSentCode(EMAIL));
        click("mqaw_phone_bind_submit", 100);
        until(() -> Screen.shown("mqaw_mc_unbind_email_layout"));
        assertEquals(EMAIL, server.findAccount(userName).email);
        assertTrue(Screen.shown("mqaw_mc_unbind_email_layout"));

        Screen.back();
        Screen.settle(300);
        click("mqaw_mc_user_account_layout", 300);
        click("mqaw_mc_unbind_email_layout", 300);
        assertEquals(EMAIL, ((com.cyvalio.sdk.v2.view.QGEditText) Screen.find("mqaw_phone_unbind_num")).getText());
        click("mqaw_phone_unbind_identify_button", 100);
        until(() -> server.getSentCode(EMAIL) != null);
        Screen.type("mqaw_phone_unbind_identify", server.getSentCode(EMAIL));
        click("mqaw_phone_unbind_submit", 100);
        until(() -> Screen.shown("mqaw_mc_bind_email_layout"));
        assertEquals("", server.findAccount(userName).email);
        assertTrue(Screen.shown("mqaw_mc_bind_email_layout"));
    }
}
