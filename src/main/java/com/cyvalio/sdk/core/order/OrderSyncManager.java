/*
 * Keeps local orders in step with the server on one background thread. startPolling loops on a
 * single-thread executor: it reads unfinished orders within queryWindow from OrderDbHelper, passes
 * them to syncOrders, then sleeps for pollInterval. syncOrders sends each order's id, amount,
 * payment id and status through ApiRequest and applies the reply. It deletes rows the server
 * answers with result code 1. For status 3 it marks the row, reports the purchase through
 * AppLogDispatcher and deletes it. Each reply also overwrites the static queryWindow and
 * pollInterval, so later passes use the server's values.
 */
package com.cyvalio.sdk.core.order;

import android.content.Context;

import com.cyvalio.sdk.basecommon.common.utils.Logger;
import com.cyvalio.sdk.core.bridge.AppLogDispatcher;
import com.cyvalio.sdk.core.charge.OrderLists;
import com.cyvalio.sdk.core.charge.OrderResult;
import com.cyvalio.sdk.core.login.ApiRequest;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OrderSyncManager {

    public Context context;
    public OrderDbHelper orderDb;

    /**
     * getInstance creates this once, under its class lock, and keeps the Context from that first
     * call.
     */
    public static OrderSyncManager instance;
    /**
     * Starts at 172,800,000 ms (two days) of history and 60,000 ms between polls; any non-null
     * server reply replaces both values.
     */
    public static long queryWindow = 2 * 24 * 60 * 60 * 1000;
    public static long pollInterval =  60 * 1000;
    /**
     * Time of the last server request made by syncOrders, used to throttle requests when all
     * orders are old.
     */
    public long lastSyncTime = 0;

    public ExecutorService executor = Executors.newSingleThreadExecutor();

    public OrderSyncManager(Context context) {
        this.context = context;
        this.orderDb = new OrderDbHelper(this.context);
    }

    public static long getQueryWindow() {
        return queryWindow;
    }

    public static long getPollInterval() {
        return pollInterval;
    }

    /**
     * Each call queues another endless loop. On the single-thread executor the first loop never
     * finishes, so a second queued loop never starts.
     */
    public void startPolling() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                while(true) {
                    try {
                        ArrayList<OrderDbHelper.OrderRecord> validOrders = orderDb.getValidOrders(getQueryWindow());
                        if (validOrders != null && validOrders.size() > 0) {
                            syncOrders(validOrders);
                        }
                        // An interrupt during the sleep is logged, and the loop goes on to the
                        // next pass.
                        Thread.sleep(getPollInterval());
                    } catch (InterruptedException e) {
                        Logger.e("stp error.", e.toString());
                    }
                }
            }
        });
    }

    public static synchronized OrderSyncManager getInstance(Context context) {
        if (instance == null) {
            instance = new OrderSyncManager(context);
        }
        return instance;
    }


    public final void syncOrders(ArrayList<OrderDbHelper.OrderRecord> records) {
        if (records == null) {
            return;
        }
        // Tracks the newest createTime among the records to decide whether throttling applies.
        long latestTimeInRecords = 0;
        OrderLists orderLists = new OrderLists();
        ArrayList<OrderResult> orderResults = new ArrayList<>();
        for (OrderDbHelper.OrderRecord r : records) {
            OrderResult result = new OrderResult();
            result.setOrderId(r.orderId);
            result.setAmount(r.money);
            result.setPayType(r.paymentId);
            result.setStatus(r.status);
            result.setDesc("");
            orderResults.add(result);
            if (r.createTime > latestTimeInRecords) {
                latestTimeInRecords = r.createTime;
            }
        }
        orderLists.setOrders(orderResults);
        long now = System.currentTimeMillis();
        // 最新订单超过2小时时，5分钟内不重复同步
        if ((now - latestTimeInRecords) > 2*60*60*1000) {
            // Example: if the newest order is 3 hours old (10,800,000 ms, more than 7,200,000) and
            // the last sync was 2 minutes ago (120,000 ms, less than 300,000), this pass sends
            // nothing. Any order newer than 2 hours triggers a request on every poll.
            if (lastSyncTime > 0 && (now - lastSyncTime) < 300_000) {
                return;
            }
        }
        OrderLists r = ApiRequest.getInstance(context).queryChargeResult(orderLists);
        // Recorded whether or not the reply is usable, so an empty reply still starts the
        // five-minute pause.
        lastSyncTime = now;
        if (r != null && r.getOrders() != null) {
            if (orderDb == null) {
                return;
            }
            queryWindow = r.getExpire();
            pollInterval= r.getTimeout();
            ArrayList<OrderResult> results = r.getOrders();
            for (OrderResult or : results) {
                // Result code 1 removes the local row without reporting a purchase.
                if (or.getResultCode() == 1) {
                    orderDb.deleteOrder(or.getOrderId());
                    continue;
                }
                if (or.getStatus() == 3) {
                    int updateResult = orderDb.updateOrderStatus(or.getOrderId(), or.getStatus());
                    if (updateResult > 0) {
                        // The row is read back to get the user, server, role and goods fields that
                        // OrderResult does not carry.
                        OrderDbHelper.OrderRecord rr = orderDb.getOrderById(or.getOrderId());
                        if (rr != null) {
                            // price holds goodsCount parsed as an int: "5" gives 5, while null or
                            // "abc" leaves 1.
                            int price = 1;
                            if (rr.goodsCount != null) {
                                try {
                                    price = Integer.parseInt(rr.goodsCount);
                                } catch (Exception e) {
                                    // keep the default count
                                }
                            }
                            AppLogDispatcher.getInstance().pay(rr.userId,"", rr.serverId, rr.roleId, rr.orderId, rr.goodsId, rr.goodsName, price, or.getAmount(), or.getExtra(), rr.paymentId);
                            // The row is deleted only after the report, and only when the status
                            // update changed a row and the record was found.
                            orderDb.deleteOrder(or.getOrderId());
                        }
                    }
                }
            }
        }
    }
}
