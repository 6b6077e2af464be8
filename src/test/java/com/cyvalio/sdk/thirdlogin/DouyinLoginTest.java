package com.cyvalio.sdk.thirdlogin;

import static org.junit.Assert.assertTrue;

import com.cyvalio.sdk.host.Screen;
import com.cyvalio.stubserver.StubServer;

import org.junit.Test;

/** J21: the login dialog's Douyin button gets an auth code from Douyin and logs in with it. */
public class DouyinLoginTest extends ThirdLoginBase {

    @Test
    public void douyinAuthCodeLogsIn() {
        openLogin();
        Screen.click("mqaw_douyin_login");
        until(ThirdLoginBase::loggedIn);
        assertTrue(heard(), heard().startsWith("LoginSuccess;"));
        StubServer.Account account = server.findThirdAccount(19, "douyinlogin");
        assertTrue(heard().contains("\"uid\":\"" + account.userId + "\""));
    }
}
