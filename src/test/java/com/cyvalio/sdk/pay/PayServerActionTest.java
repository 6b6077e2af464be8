package com.cyvalio.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvalio.sdk.host.Screen;

import org.junit.Test;

/** The server's actions with the pay list: 22 confirm then pay, 21 pay at once, real-name, errors. */
public class PayServerActionTest extends PayTestBase {

    @Test
    public void serverActions() throws Exception {
        guestLogin();

        // 22: the server's text is confirmed, then the order is placed with payment id 21
        server.payAction = 22;
        server.payActionText = "本次充值将直接到账";
        pay(6);
        assertTrue(Screen.text(), Screen.text().contains("本次充值将直接到账"));
        assertTrue("nothing ordered before the confirmation", server.getOrders().isEmpty());
        Screen.click("mqaw_md_button_positive");
        until(() -> heard.size() == 1);
        assertEquals(21, last().paymentId);
        assertEquals("success: " + str("mqaw_pay_success"), lastHeard());

        // 21: placed at once, no list shown
        server.payAction = 21;
        pay(6);
        assertEquals(2, server.getOrders().size());
        assertEquals(21, last().paymentId);
        assertEquals(2, heard.size());
        server.payAction = 0;

        // the server wants real-name verification: its dialog shows and the game hears a cancel
        server.payNeedsRealName = true;
        pay(6);
        assertTrue(Screen.text(), Screen.text().contains("充值前需完成实名认证"));
        assertEquals("failed: " + str("mqaw_pay_cancel"), lastHeard());
        assertEquals(2, server.getOrders().size());
        server.payNeedsRealName = false;
        Screen.click("mqaw_md_button_negative");
        Screen.settle(300);

        // a direct payment id the list doesn't hold: the tip, then the game hears a failure
        server.payDirectId = 99;
        pay(6);
        assertTrue(text("mqaw_dialog_tvDialogContent"), text("mqaw_dialog_tvDialogContent").endsWith("(-m9)"));
        Screen.click("mqaw_dialog_btnDialogConfirm");
        Screen.settle(300);
        assertEquals("failed: " + str("mqaw_pay_fail"), lastHeard());
        server.payDirectId = 0;

        // the server refuses the list (no amount): its message, then a cancel
        pay(0);
        assertEquals("订单金额不正确", text("mqaw_dialog_tvDialogContent"));
        Screen.click("mqaw_dialog_btnDialogConfirm");
        Screen.settle(300);
        assertEquals("failed: " + str("mqaw_pay_cancel"), lastHeard());
        assertEquals(heard.toString(), 5, heard.size());
    }
}
