package com.cyvalio.sdk.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.tob.optional.datalink.api.DataLinkReportService;
import com.cyvalio.sdk.adplug.Ad;
import com.cyvalio.sdk.core.order.OrderDbHelper;
import com.cyvalio.sdk.core.order.OrderSyncManager;

import org.junit.Test;

/**
 * The game's start, login, role and logout fan out to the ad plug-in and, with the
 * Douyin app-log ("6") switched on by the server, to AppLogDouyin's data link.
 */
public class AppLogTest extends OtherBase {

    static {
        System.setProperty("stubserver.thirdSdks", "5,6,7");
    }

    @Test
    public void loginRoleAndLogoutReachTheAdPluginAndTheDouyinAppLog() {
        String userId = passwordLogin();
        loginAgain();
        activity.CreateRole("r1", "Hero", "3", "s1", "", "");
        until(() -> adCalls().contains("role"));
        assertEquals("[onCreate, init, showLogin, login, exit, showLogin, login, role]", adCalls().toString());
        assertTrue(Ad.calls.get(Ad.calls.size() - 1).startsWith("role " + userId + " "));
        // The Douyin data link starts once the init answer has switched it on, so it hears the first login.
        assertEquals("[login " + userId + " 0, login " + userId + " 0]", DataLinkReportService.reports.toString());

        // a paid order of 19.99, found by the order sync, reaches the data link as 1999 cents
        String orderId = server.addPaidOrder(userId, 19.99);
        OrderDbHelper.OrderRecord paid = new OrderDbHelper.OrderRecord();
        paid.orderId = orderId;
        paid.userId = userId;
        paid.roleId = "r1";
        OrderDbHelper db = new OrderDbHelper(activity);
        db.insertOrder(paid);
        OrderSyncManager.getInstance(activity).syncOrders(db.getValidOrders(OrderSyncManager.getQueryWindow()));
        assertTrue(DataLinkReportService.reports.toString(),
                DataLinkReportService.reports.contains("pay " + userId + " r1 " + orderId + " 1999"));
    }
}
