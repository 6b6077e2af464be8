package com.cyvalio.sdk.thirdlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvalio.sdk.host.Screen;
import com.cyvalio.stubserver.StubServer;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;

/**
 * The login dialog's WeChat button asks WeChat for an authorisation code; WeChat's answer
 * comes back to MQAWWXEntryActivity as an intent, and the SDK logs in with the code.
 */
public class WeChatLoginTest extends ThirdLoginBase {

    @Test
    public void weChatCodeLogsIn() {
        openLogin();
        Screen.click("mqaw_wx_login");
        Screen.settle(300);
        assertEquals("", heard());
        weChatAnswers(authAnswer(BaseResp.ErrCode.ERR_OK, "wx-code-1"));
        until(ThirdLoginBase::loggedIn);
        assertTrue(heard(), heard().startsWith("LoginSuccess;"));
        StubServer.Account account = server.findThirdAccount(13, "wx-code-1");
        assertTrue(heard().contains("\"uid\":\"" + account.userId + "\""));
        assertTrue(!Screen.shown("mqaw_wx_login"));
    }

    /** WeChat's answer to an authorisation request. */
    static SendAuth.Resp authAnswer(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "wechat_sdk_mqaw";
        return resp;
    }
}
