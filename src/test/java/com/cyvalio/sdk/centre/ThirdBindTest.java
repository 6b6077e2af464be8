package com.cyvalio.sdk.centre;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvalio.sdk.SignInActivity;
import com.cyvalio.sdk.host.Screen;
import com.cyvalio.sdk.modes.Modes;

import org.junit.Test;

/**
 * Third-party bind outside the mainland: the third-party bind page lists the Facebook plug-in's row; binding it
 * signs in on SignInActivity, the server binds it and the result page shows; the bound row unbinds.
 */
public class ThirdBindTest extends CentreBase {

    @Test
    public void facebookRowBindsThroughSignInAndUnbinds() {
        server.addThirdSdk("9", "app9", "key9");
        guestLogin();
        Modes.apply("overseas");
        openCentreFromBall();
        click("mqaw_mc_third_bind_layout", 100);
        until(() -> Screen.shown("Facebook"));
        Screen.click("Facebook");
        launch(SignInActivity.class);
        Screen.pass(1000);
        until(() -> Screen.shown("mqaw_bind_result_ok"));
        String facebookId = server.findAccount(userName).thirdIds.get(4);
        assertTrue(facebookId, facebookId.startsWith("fb_"));

        click("mqaw_bind_result_ok", 300);
        click("mqaw_mc_third_bind_layout", 100);
        until(() -> Screen.shown("Facebook User " + facebookId.substring(3, 7)));
        Screen.click("Facebook");
        Screen.settle(300);
        click("mqaw_md_button_positive", 100);
        until(() -> Screen.shown("mqaw_bind_result_ok"));
        assertFalse(server.findAccount(userName).thirdIds.containsKey(4));
    }
}
