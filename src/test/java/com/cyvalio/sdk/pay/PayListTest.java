package com.cyvalio.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvalio.sdk.host.Screen;
import com.cyvalio.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The game's pay call, the server's pay list, pay type choice and coupons. */
public class PayListTest extends PayTestBase {

    @Test
    public void payListAndCoupons() throws Exception {
        String userId = guestLogin();

        // The game's own call opens the pay activity with the server's pay list for its order
        activity.ReqPay("6", "gem01", "cp001", "Gems", "info", "token", "s1", "r1", "Hero", "10");
        PayActivity pay = launch(PayActivity.class);
        until(() -> Screen.shown("mqaw_typeLV"));
        String text = Screen.text();
        assertTrue(text, text.contains("网页支付") && text.contains("微信支付"));
        assertEquals(6.0, pay.orderInfo.getAmount(), 0);
        assertFalse("no coupon, no coupon row", Screen.shown("mqaw_pay_view_coupon_layout"));
        pay.onBackPressed();

        // back: the game hears a cancel
        pay = pay(6);
        Screen.click("mqaw_account_base_back");
        Screen.settle(300);
        assertEquals("failed: " + str("mqaw_pay_cancel"), lastHeard());
        assertTrue(pay.isFinishing());

        // coupons: the biggest one this order can use is chosen first; one above its limit is not
        String small = server.grantCoupon(userId, "小额券", 2, 1);
        server.grantCoupon(userId, "满减券", 3, 6);
        server.grantCoupon(userId, "大额券", 10, 100);
        pay = pay(6);
        assertTrue(text("mqaw_pay_coupon_amount"), text("mqaw_pay_coupon_amount").startsWith("满减券"));
        views("mqaw_pay_type_Layout").get(0).performClick();
        Screen.settle(300);
        assertTrue(text("mqaw_pay_type_paybtn"), text("mqaw_pay_type_paybtn").endsWith("3.0"));

        // the coupon list: the unusable one can't be picked, "none" and another one can
        Screen.click("mqaw_pay_view_coupon_layout");
        Screen.settle(300);
        assertEquals(3, views("mqaw_pay_coupon_adapter_Layout").size());
        views("mqaw_pay_coupon_adapter_Layout").get(2).performClick();
        Screen.settle(300);
        assertEquals("当前优惠券不可用，未满足使用条件", ShadowToast.getTextOfLatestToast());
        Screen.click("mqaw_pay_coupon_list_not_use");
        Screen.click("mqaw_pay_coupon_list_btn");
        Screen.settle(300);
        assertTrue(text("mqaw_pay_type_paybtn"), text("mqaw_pay_type_paybtn").endsWith("6.0"));
        Screen.click("mqaw_pay_view_coupon_layout");
        Screen.settle(300);
        views("mqaw_pay_coupon_adapter_Layout").get(0).performClick();
        Screen.click("mqaw_pay_coupon_list_btn");
        Screen.settle(300);
        assertTrue(text("mqaw_pay_coupon_amount"), text("mqaw_pay_coupon_amount").startsWith("小额券"));

        // paying sends the chosen coupon and the price after it; the server keeps the order unpaid
        clickPay();
        StubServer.Order order = last();
        assertEquals(small, order.couponId);
        assertEquals(4.0, order.money, 0);
        assertEquals(6.0, order.fee, 0);
        assertEquals(StubServer.ORDER_UNPAID, order.status);
        WebViewActivity page = launch(WebViewActivity.class);
        page.onBackPressed();
        Screen.settle(500);
        assertEquals("failed: " + str("mqaw_pay_fail"), lastHeard());
        assertEquals(heard.toString(), 2, heard.size());

        // a pay that can't reach the server leaves the page open; paying again takes the coupon off once
        server.payTypes = new int[]{13};
        pay(6);
        server.stop();
        Screen.click("mqaw_pay_type_paybtn");
        Screen.settle(2000);
        server.start();
        clickPay();
        assertEquals(3.0, last().money, 0);
    }
}
