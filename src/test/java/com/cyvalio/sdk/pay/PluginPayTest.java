package com.cyvalio.sdk.pay;

import static org.junit.Assert.assertEquals;

import com.cyvalio.sdk.core.order.OrderDbHelper;
import com.cyvalio.sdk.host.Screen;

import org.junit.Test;

/** Pay plug-ins chosen by payment id (PayFlow, PayChannelFactory, SdkRegistry); here they answer unpaid. */
public class PluginPayTest extends PayTestBase {

    @Test
    public void pluginsByPaymentId() throws Exception {
        guestLogin();
        server.payTypes = new int[]{46, 101, 47};
        for (int row = 0; row < 3; row++) {
            pay(6);
            views("mqaw_pay_type_Layout").get(row).performClick();
            Screen.settle(300);
            clickPay();
            assertEquals(server.payTypes[row], last().paymentId);
            // the plug-in says unpaid: its code and message in the tip, then the game hears a failure
            assertEquals("-1_unpaid", text("mqaw_dialog_tvDialogContent"));
            Screen.click("mqaw_dialog_btnDialogConfirm");
            Screen.settle(300);
            assertEquals("failed: " + str("mqaw_pay_fail"), lastHeard());
            assertEquals(row + 1, heard.size());
            OrderDbHelper.OrderRecord kept = new OrderDbHelper(activity).getOrderById(last().orderId);
            assertEquals(server.payTypes[row], kept.paymentId);
        }
    }
}
