package com.cyvalio.sdk.thirdlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvalio.sdk.host.Screen;
import com.cyvalio.sdk.managementCenter.ManagementCenterActivity;
import com.cyvalio.stubserver.StubServer;

import org.junit.Test;

import cn.fly.verify.FlyVerify;

/**
 * Without a SIM the one-key login can't run and the player logs in as a guest; with a SIM
 * in, the account page's bind and unbind of the phone go by the carrier's number.
 */
public class OneKeyBindTest extends ThirdLoginBase {

    @Test
    public void bindAndUnbindByCarrierNumber() throws Exception {
        server.addThirdSdk("4", "app4", "key4");
        FlyVerify.phoneNumber = "";
        openLogin();
        Screen.settle(500);
        assertEquals("", heard());
        Screen.click("mqaw_try_play");
        until(ThirdLoginBase::loggedIn);
        Screen.settle(300);
        assertTrue(heard(), heard().startsWith("LoginSuccess;"));
        Screen.click("mqaw_one_key_tips_confirm");
        Screen.settle(300);
        StubServer.Account guest = server.findAccount(text("mqaw_one_key_account"));
        Screen.click("mqaw_one_key_confirm");
        Screen.settle(300);

        FlyVerify.phoneNumber = "13900001111";
        Screen.click("mqaw_float_ball");
        Screen.settle(300);
        launch(ManagementCenterActivity.class);
        Screen.click("mqaw_mc_user_account_layout");
        Screen.settle(500);
        Screen.click("mqaw_mc_bind_layout");
        until(() -> Screen.shown("mqaw_mc_unbind_layout"));
        assertEquals("13900001111", guest.phone);
        Screen.click("mqaw_mc_unbind_layout");
        until(() -> guest.phone.isEmpty());
        assertEquals("", guest.phone);
    }
}
