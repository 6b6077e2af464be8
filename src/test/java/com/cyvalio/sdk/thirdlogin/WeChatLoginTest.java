package com.cyvalio.sdk.thirdlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.cyvalio.sdk.host.Screen;
import com.cyvalio.sdk.sub.weixin.activity.MQAWWXEntryActivity;
import com.cyvalio.stubserver.StubServer;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * J20: the login dialog's WeChat button asks WeChat for an authorisation code; WeChat's answer
 * comes back to MQAWWXEntryActivity as an intent, and the SDK logs in with the code.
 */
public class WeChatLoginTest extends ThirdLoginBase {

    @Test
    public void weChatCodeLogsIn() {
        openLogin();
        Screen.click("mqaw_wx_login");
        Screen.settle(300);
        assertEquals("", heard());
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "wx-code-1");
        until(ThirdLoginBase::loggedIn);
        assertTrue(heard(), heard().startsWith("LoginSuccess;"));
        StubServer.Account account = server.findThirdAccount(13, "wx-code-1");
        assertTrue(heard().contains("\"uid\":\"" + account.userId + "\""));
        assertTrue(!Screen.shown("mqaw_wx_login"));
    }

    /** What WeChat sends back to the app: a SendAuth answer, to the app's entry activity. */
    static void weChatAnswers(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "wechat_sdk_mqaw";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = MQAWWXEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=app5";
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(MQAWWXEntryActivity.class, intent).setup();
        Screen.settle(300);
    }
}
