package com.cyvalio.sdk.centre;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyvalio.sdk.core.config3.SdkConfig;
import com.cyvalio.sdk.core.types.Region;

import org.junit.Test;

/** Destroying the account asks first, then the server drops it and the game hears logout. */
public class DestroyAccountTest extends CentreBase {

    @Test
    public void cancelKeepsTheAccountConfirmDestroysIt() {
        guestLogin();
        SdkConfig.region = Region.HONG_KONG;
        openCentreFromBall();
        click("mqaw_mc_user_account_layout", 300);
        click("mqaw_mc_destroy_account_layout", 300);
        click("mqaw_md_button_negative", 500);
        assertFalse(server.findAccount(userName) == null);

        click("mqaw_mc_destroy_account_layout", 300);
        click("mqaw_md_button_positive", 100);
        until(() -> lastUnityMessage().endsWith("(SwicthLogOut;1)"));
        assertNull(server.findAccount(userName));
        assertTrue(lastUnityMessage().endsWith("(SwicthLogOut;1)"));
        assertTrue(centre.isFinishing());
    }
}
