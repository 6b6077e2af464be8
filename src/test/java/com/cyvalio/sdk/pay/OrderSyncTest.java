package com.cyvalio.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cyvalio.sdk.core.order.OrderDbHelper;
import com.cyvalio.sdk.core.order.OrderSyncManager;
import com.cyvalio.sdk.core.order.PayResultPoller;
import com.cyvalio.sdk.host.Screen;
import com.cyvalio.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The pay-result report (PayResultPoller, the pay-result broadcast) and the sync of unfinished orders. */
public class OrderSyncTest extends PayTestBase {

    @Test
    public void resultReportAndOrderSync() throws Exception {
        guestLogin();
        OrderDbHelper db = new OrderDbHelper(activity);

        // The server's action 21 places an order and reports it paid at once: the server says
        // unpaid, so the poller tries again after its wait (cut short here), and stops after two.
        server.payAction = 21;
        pay(6);
        StubServer.Order first = last();
        PayResultPoller poller = awaitReport(first, 1);
        poller.interrupt();
        awaitReport(first, 2).interrupt();
        poller.join(5000);
        assertFalse("gives up after two reports", poller.isAlive());
        assertEquals(2, server.getOrder(first.orderId).reports);
        assertFalse(broadcastSent());

        // paid between two tries: the second report is taken and the app is told by broadcast
        pay(6);
        StubServer.Order second = last();
        poller = awaitReport(second, 1);
        server.markPaid(second.orderId);
        poller.interrupt();
        poller.join(5000);
        assertEquals(2, server.getOrder(second.orderId).reports);
        assertTrue(broadcastSent());

        // the order table: both orders are kept; an old one is outside the valid window
        assertNotNull(db.getOrderById(first.orderId));
        OrderDbHelper.OrderRecord old = new OrderDbHelper.OrderRecord();
        old.orderId = "OLD1";
        old.createTime = System.currentTimeMillis() - 3L * 24 * 3600 * 1000;
        db.insertOrder(old);
        OrderDbHelper.OrderRecord unknown = new OrderDbHelper.OrderRecord();
        unknown.orderId = "GONE1";
        db.insertOrder(unknown);
        assertEquals(3, db.getValidOrders(OrderSyncManager.getQueryWindow()).size());

        // the sync: the paid order is finished and deleted, the unknown one dropped, the unpaid one kept
        OrderSyncManager sync = OrderSyncManager.getInstance(activity);
        server.heartbeatIntervalMillis = 90000;
        sync.syncOrders(db.getValidOrders(OrderSyncManager.getQueryWindow()));
        assertNull(db.getOrderById(second.orderId));
        assertNull(db.getOrderById("GONE1"));
        assertNotNull(db.getOrderById(first.orderId));
        assertNotNull("outside the window, not asked about", db.getOrderById("OLD1"));
        assertEquals(90000, OrderSyncManager.getPollInterval());

        // once paid, the next sync finishes it too
        server.markPaid(first.orderId);
        sync.syncOrders(db.getValidOrders(OrderSyncManager.getQueryWindow()));
        assertNull(db.getOrderById(first.orderId));
        assertEquals(1, db.getAllOrders().size());
    }

    /** Waits until the server has had n reports of the order, then gives the poller reporting it. */
    private PayResultPoller awaitReport(StubServer.Order order, int n) {
        long end = System.currentTimeMillis() + 10000;
        while (server.getOrder(order.orderId).reports < n && System.currentTimeMillis() < end) {
            Screen.settle(50);
        }
        assertEquals(n, server.getOrder(order.orderId).reports);
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof PayResultPoller && order.orderId.equals(((PayResultPoller) t).chargeResult.orderId)) {
                return (PayResultPoller) t;
            }
        }
        throw new AssertionError("no poller for " + order.orderId);
    }

    private static boolean broadcastSent() {
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (i.getAction().endsWith(".pay_result_broadcast")) {
                return true;
            }
        }
        return false;
    }
}
