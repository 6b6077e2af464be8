package com.cyvalio.sdk.thirdlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvalio.sdk.host.Screen;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.Test;

/** WeChat answering "denied" or "cancelled" (no code) logs nobody in; the game hears why. */
public class WeChatRefusedTest extends ThirdLoginBase {

    @Test
    public void deniedOrCancelledAnswerLogsNobodyIn() {
        openLogin();
        listenToLogin();
        Screen.click("mqaw_wx_login");
        weChatAnswers(WeChatLoginTest.authAnswer(BaseResp.ErrCode.ERR_AUTH_DENIED, null));
        until(() -> heard.size() == 1);
        Screen.click("mqaw_wx_login");
        weChatAnswers(WeChatLoginTest.authAnswer(BaseResp.ErrCode.ERR_USER_CANCEL, null));
        until(() -> heard.size() == 2);
        assertEquals("[failed: 第三方授权失败，请重试, failed: 第三方授权失败，请重试]", heard.toString());
        assertEquals("第三方授权失败，请重试", toast());
        assertTrue(Screen.shown("mqaw_wx_login"));
    }
}
