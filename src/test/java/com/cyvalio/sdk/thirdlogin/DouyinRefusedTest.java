package com.cyvalio.sdk.thirdlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.tob.optional.aweme.api.IAwemeService;
import com.bytedance.ttgame.tob.optional.aweme.api.responce.AuthResponse;
import com.cyvalio.sdk.host.Screen;
import com.cyvalio.stubserver.StubServer;

import org.junit.Test;

/** A cancelled or failed Douyin authorisation says so and logs nobody in; a later grant does. */
public class DouyinRefusedTest extends ThirdLoginBase {

    @Test
    public void cancelledOrFailedAuthorisationLogsNobodyIn() {
        openLogin();
        IAwemeService.LocalAwemeService.nextAnswer = new AuthResponse(false, true, null);
        Screen.click("mqaw_douyin_login");
        Screen.settle(1000);
        assertEquals("取消授权", toast());
        IAwemeService.LocalAwemeService.nextAnswer = new AuthResponse(false, false, null);
        Screen.click("mqaw_douyin_login");
        Screen.settle(1000);
        assertEquals("授权失败", toast());
        assertEquals("", heard());
        assertEquals(null, server.findThirdAccount(19, "douyinlogin"));

        Screen.click("mqaw_douyin_login");
        until(ThirdLoginBase::loggedIn);
        assertTrue(heard(), heard().startsWith("LoginSuccess;"));
        StubServer.Account account = server.findThirdAccount(19, "douyinlogin");
        assertTrue(heard().contains("\"uid\":\"" + account.userId + "\""));
    }

    @Test
    public void cancelledAuthorisationIsReportedToTheGame() {
        openLogin();
        listenToLogin();
        IAwemeService.LocalAwemeService.nextAnswer = new AuthResponse(false, true, null);
        Screen.click("mqaw_douyin_login");
        until(() -> !heard.isEmpty());
        assertEquals(1, heard.size());
        assertTrue(heard.get(0), heard.get(0).startsWith("failed: "));
    }
}
