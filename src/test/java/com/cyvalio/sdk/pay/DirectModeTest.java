package com.cyvalio.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvalio.sdk.host.Screen;
import com.cyvalio.stubserver.StubServer;

import org.junit.Test;

/** The pay modes the server can choose directly (10 web page, 11 pay list page, a plug-in id). */
public class DirectModeTest extends PayTestBase {

    @Test
    public void serverChosenModes() throws Exception {
        guestLogin();

        // 10: the order's page opens at once, with the server's notify address as Referer
        server.payDirectId = 10;
        PayActivity pay = pay(6);
        WebViewActivity page = launch(WebViewActivity.class);
        StubServer.Order order = last();
        assertEquals(10, order.paymentId);
        assertTrue(page.url, page.url.contains(order.orderId));
        assertEquals(server.getBaseUrl() + "/pay/notify", page.referer);
        pageCalls(page, pageReport(page.url, page.requestBody, 0));
        assertEquals("failed: " + str("mqaw_pay_fail"), lastHeard());
        assertTrue(pay.isFinishing());

        // 11: the server's pay list page; the way chosen there is ordered (a plug-in, unpaid)
        server.payDirectId = 11;
        server.payTypes = new int[]{11, 10, 46};
        pay(6);
        page = launch(WebViewActivity.class);
        assertEquals(server.getBaseUrl() + "/pay/list", page.url);
        pageCalls(page, pageReport(page.url, page.requestBody, 1));
        until(() -> Screen.shown("mqaw_dialog_tvDialogContent"));
        assertEquals(46, last().paymentId);
        Screen.click("mqaw_dialog_btnDialogConfirm");
        Screen.settle(300);
        assertEquals("failed: " + str("mqaw_pay_fail"), lastHeard());

        // a plug-in id: straight to the plug-in
        server.payDirectId = 46;
        pay(6);
        assertEquals(46, last().paymentId);
        assertEquals(3, server.getOrders().size());
        Screen.click("mqaw_dialog_btnDialogConfirm");
        Screen.settle(300);
        assertEquals(heard.toString(), 3, heard.size());
        assertEquals("failed: " + str("mqaw_pay_fail"), lastHeard());
    }
}
