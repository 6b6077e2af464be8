package com.cyvalio.sdk.thirdlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvalio.sdk.SignInActivity;
import com.cyvalio.sdk.core.model.DeviceInfo2;
import com.cyvalio.sdk.host.Screen;
import com.cyvalio.sdk.modes.Modes;
import com.cyvalio.stubserver.StubServer;

import org.junit.Test;

/**
 * Outside mainland the first login screen lists the channel sign-ins (the Facebook plug-in);
 * one runs on SignInActivity, and its user logs in at the server. Back on that screen cancels the
 * sign-in.
 */
public class ChannelSignInTest extends ThirdLoginBase {

    @Test
    public void channelSignInLogsInAndBackCancels() {
        server.addThirdSdk("9", "app9", "key9");
        Modes.apply("overseas");
        startGame(true);
        activity.reqLogin();
        Screen.settle(500);
        listenToLogin();

        Screen.click("Facebook");
        SignInActivity signIn = launch(SignInActivity.class);
        Screen.back();
        Screen.settle(500);
        assertTrue(signIn.isFinishing());
        assertEquals(1, heard.size());
        assertTrue(heard.get(0), heard.get(0).startsWith("failed: "));

        Screen.click("Facebook");
        signIn = launch(SignInActivity.class);
        Screen.pass(1000);
        until(() -> heard.size() == 2);
        assertTrue(signIn.isFinishing());
        StubServer.Account account = server.findAccount(DeviceInfo2.getUserName(activity));
        assertEquals("success: " + account.userId, heard.get(1));
        assertTrue(account.thirdIds.get(4).startsWith("fb_"));
    }
}
