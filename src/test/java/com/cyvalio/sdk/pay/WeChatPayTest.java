package com.cyvalio.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.cyvalio.sdk.host.Screen;
import com.cyvalio.sdk.sub.weixin.activity.MQAWWXEntryActivity;
import com.cyvalio.stubserver.StubServer;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J27: WeChat app pay; WeChat's answer comes back to MQAWWXEntryActivity and the game hears it. */
public class WeChatPayTest extends PayTestBase {

    @Test
    public void weChatAnswersReachTheGame() throws Exception {
        loginGuest();
        server.payTypes = new int[]{21, 23};

        // the player leaves WeChat without paying
        payWithRow(0);
        StubServer.Order order = last();
        assertEquals(21, order.paymentId);
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, order.orderId);
        assertEquals("failed: " + str("mqaw_pay_fail"), lastHeard());

        // paid: WeChat says so and the server has the payment
        payWithRow(0);
        order = last();
        server.markPaid(order.orderId);
        weChatAnswers(BaseResp.ErrCode.ERR_OK, order.orderId);
        assertEquals("success: " + str("mqaw_pay_success"), lastHeard());

        // the other app pay route hands the order to its pay plug-in, which answers unpaid
        payWithRow(1);
        assertEquals(23, last().paymentId);
        assertEquals("failed: " + str("mqaw_pay_fail"), lastHeard());
        assertEquals(heard.toString(), 3, heard.size());
    }

    private void payWithRow(int row) {
        pay(6);
        views("mqaw_pay_type_Layout").get(row).performClick();
        Screen.settle(300);
        clickPay();
    }

    /** What WeChat sends back after a pay request: a PayResp, to the app's entry activity. */
    private static void weChatAnswers(int errCode, String orderId) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = orderId;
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
        Screen.settle(1000);
    }
}
