package com.cyvalio.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebViewClient;

import com.cyvalio.sdk.host.Screen;
import com.cyvalio.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Web pay through the order's page, which reports back through the page's bridge. */
public class WebPayTest extends PayTestBase {

    private WebViewActivity openOrderPage() throws Exception {
        PayActivity pay = pay(6);
        clickPay();
        WebViewActivity page = launch(WebViewActivity.class);
        assertTrue("the pay activity leaves once the page opens", pay.isFinishing());
        return page;
    }

    /** One player, several orders: the SDK keeps its state in statics, so the cases share one start. */
    @Test
    public void webPay() throws Exception {
        guestLogin();
        unpaidPageIsHeardAsFailure();
        paidOrderPageIsHeardAsSuccess();
        leavingThePageIsHeardAsFailure();
        pageLinksOpenPayAppsQrPageAndKeepTheReferer();
        assertEquals(heard.toString(), 4, heard.size());
    }

    private void unpaidPageIsHeardAsFailure() throws Exception {
        WebViewActivity page = openOrderPage();
        StubServer.Order order = last();
        assertEquals(10, order.paymentId);
        assertTrue(page.url, page.url.contains(order.orderId));
        // the SDK posts the charge answer's "h": the server reads the order from that body
        assertTrue(page.requestBody, page.requestBody.contains(order.orderId));
        pageCalls(page, pageReport(page.url, page.requestBody, 0));
        assertEquals("failed: " + str("mqaw_pay_fail"), lastHeard());
        assertTrue(page.isFinishing());
        // the SDK reported the failure, so the server records it
        assertEquals(StubServer.ORDER_FAILED, server.getOrder(order.orderId).status);
    }

    private void paidOrderPageIsHeardAsSuccess() throws Exception {
        WebViewActivity page = openOrderPage();
        server.markPaid(last().orderId);
        pageCalls(page, pageReport(page.url, page.requestBody, 0));
        assertEquals("success: " + str("mqaw_pay_success"), lastHeard());
    }

    private void leavingThePageIsHeardAsFailure() throws Exception {
        WebViewActivity page = openOrderPage();
        page.onBackPressed();
        Screen.settle(500);
        assertEquals("failed: " + str("mqaw_pay_fail"), lastHeard());
    }

    private void pageLinksOpenPayAppsQrPageAndKeepTheReferer() throws Exception {
        WebViewActivity page = openOrderPage();
        ShadowWebView web = shadowOf(page.webView);
        WebViewClient client = web.getWebViewClient();

        client.shouldOverrideUrlLoading(page.webView, "weixin://wap/pay?prepayid=1");
        Intent wechat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("weixin://wap/pay?prepayid=1", wechat.getDataString());

        client.shouldOverrideUrlLoading(page.webView, "https://wx.tenpay.com/cgi-bin/pay?id=1");
        assertEquals("https://wx.tenpay.com/cgi-bin/pay?id=1", web.getLastLoadedUrl());
        assertEquals(page.referer, web.getLastAdditionalHttpHeaders().get("Referer"));
        assertTrue(page.referer.startsWith(server.getBaseUrl()));

        // no Alipay app on this phone: the SDK offers the QR page of the order instead
        client.shouldOverrideUrlLoading(page.webView, "alipays://platformapi/startapp?x=1");
        Screen.settle(300);
        Screen.click("mqaw_md_button_neutral");
        Screen.settle(300);
        String qr = web.getLastLoadedUrl();
        assertTrue(qr, qr.contains("/qr/qrReturnHtml") && qr.contains(page.orderId));
        pageCalls(page, pageReport(qr, null, 0));
        assertEquals("failed: " + str("mqaw_pay_fail"), lastHeard());
    }
}
