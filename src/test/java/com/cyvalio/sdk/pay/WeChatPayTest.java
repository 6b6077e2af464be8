package com.cyvalio.sdk.pay;

import static org.junit.Assert.assertEquals;

import com.cyvalio.sdk.host.Screen;
import com.cyvalio.stubserver.StubServer;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;

/** WeChat app pay; WeChat's answer comes back to MQAWWXEntryActivity and the game hears it. */
public class WeChatPayTest extends PayTestBase {

    @Test
    public void weChatAnswersReachTheGame() throws Exception {
        guestLogin();
        server.payTypes = new int[]{21, 23};

        // the player leaves WeChat without paying
        payWithRow(0);
        StubServer.Order order = last();
        assertEquals(21, order.paymentId);
        weChatAnswers(payAnswer(BaseResp.ErrCode.ERR_USER_CANCEL, order.orderId));
        assertEquals("failed: " + str("mqaw_pay_fail"), lastHeard());

        // paid: WeChat says so and the server has the payment
        payWithRow(0);
        order = last();
        server.markPaid(order.orderId);
        weChatAnswers(payAnswer(BaseResp.ErrCode.ERR_OK, order.orderId));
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

    /** WeChat's answer to a pay request. */
    private static PayResp payAnswer(int errCode, String orderId) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = orderId;
        return resp;
    }
}
