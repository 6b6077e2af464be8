package com.cyvalio.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvalio.sdk.core.order.OrderDbHelper;
import com.cyvalio.sdk.host.Screen;
import com.cyvalio.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Balance pay and the coupon that covers the whole price (BalancePayTask). */
public class BalancePayTest extends PayTestBase {

    @Test
    public void balanceAndFullCouponPay() throws Exception {
        String userId = guestLogin();
        server.payTypes = new int[]{20, 10};
        String coupon = server.grantCoupon(userId, "全额券", 6, 1);

        // a coupon is chosen: the balance row can't be picked with it
        pay(6);
        views("mqaw_pay_type_Layout").get(0).performClick();
        Screen.settle(300);
        assertEquals("本次不能使用余额支付", ShadowToast.getTextOfLatestToast());

        // without the coupon the balance is tried; the server has no balance for this player
        Screen.click("mqaw_pay_view_coupon_layout");
        Screen.settle(300);
        Screen.click("mqaw_pay_coupon_list_not_use");
        Screen.click("mqaw_pay_coupon_list_btn");
        Screen.settle(300);
        views("mqaw_pay_type_Layout").get(0).performClick();
        Screen.settle(300);
        clickPay();
        assertEquals("余额不足", text("mqaw_dialog_tvDialogContent"));
        Screen.click("mqaw_dialog_btnDialogConfirm");
        Screen.settle(300);
        assertEquals("failed: " + str("mqaw_pay_fail"), lastHeard());

        // the coupon covers the whole price: paid as id 19, the order is the success
        pay(6);
        views("mqaw_pay_type_Layout").get(1).performClick();
        Screen.settle(300);
        assertTrue(text("mqaw_pay_type_paybtn"), text("mqaw_pay_type_paybtn").endsWith("0.0"));
        clickPay();
        StubServer.Order order = last();
        assertEquals(19, order.paymentId);
        assertEquals(coupon, order.couponId);
        assertEquals("success: " + str("mqaw_pay_success"), lastHeard());
        boolean kept = false;
        for (OrderDbHelper.OrderRecord r : new OrderDbHelper(activity).getAllOrders()) {
            kept |= r.orderId.equals(order.orderId) && r.paymentId == 19;
        }
        assertTrue("the order is kept for the sync", kept);
        assertEquals(heard.toString(), 2, heard.size());
    }
}
