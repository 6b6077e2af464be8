/*
 * Payment-confirm dialog that asks the server for an order id and, on success, starts result
 * polling, reports success to the hosting PayActivity and stores the order locally. A confirm
 * click or a startPay call shows a loading dialog and runs an OrderRequestTask. The task's
 * doInBackground fills a Pay request from orderInfo and paymentInfo, then sends it with the role
 * data. onPostExecute parses the JSON reply and dismisses the loading dialog on both outcomes.
 */
package com.cyvalio.sdk.core.paydialog;

import android.app.Activity;
import android.view.View;

import com.cyvalio.sdk.basecommon.common.utils.Logger;
import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.core.charge.ChargeResp;
import com.cyvalio.sdk.core.charge.ChargeResult;
import com.cyvalio.sdk.core.charge.Pay;
import com.cyvalio.sdk.core.charge.PaymentCallbackInfo;
import com.cyvalio.sdk.core.charge.PaymentInfo;
import com.cyvalio.sdk.core.dialog.DialogHelper;
import com.cyvalio.sdk.core.login.ApiRequest;
import com.cyvalio.sdk.core.model.ApiResponse;
import com.cyvalio.sdk.core.model.DeviceInfo2;
import com.cyvalio.sdk.core.data.OrderParams;
import com.cyvalio.sdk.core.util.MessageUtil;
import com.cyvalio.sdk.core.order.OrderDbHelper;
import com.cyvalio.sdk.core.order.PayResultPoller;
import com.cyvalio.sdk.core.config.PayConfig;
import com.cyvalio.sdk.core.paypages.BaseDialog2;
import com.cyvalio.sdk.core.util.AsyncTaskBase;
import com.cyvalio.sdk.core.util.JsonUtil;
import com.cyvalio.sdk.entity.OrderInfo;
import com.cyvalio.sdk.entity.RoleInfo;
import com.cyvalio.sdk.pay.PayActivity;

public class PayDialog extends BaseDialog2 implements View.OnClickListener {
    public PayConfig paymentConfig;
    public String serverOrderId;
    public static final int DEFAULT_TYPE = 1;

    public Pay paymentRequest;
    public OrderRequestTask orderTask;
    /**
     * Set when a confirm click starts a request, and cleared in onPostExecute or onCancelled.
     */
    private boolean orderInProgress;

    /**
     * Sets none of the order, role, payment or config fields that OrderRequestTask reads.
     */
    public PayDialog(PayActivity context, int style) {
        super(context, style);
    }

    /**
     * orderInfo, roleInfo and paymentInfo are not declared here and come from the base dialog.
     * They must be non-null before a request runs, because both task phases dereference them.
     */
    public PayDialog(PayActivity context, int style, PayConfig paymentConfig, OrderInfo orderInfo, RoleInfo roleInfo, PaymentInfo info) {
        super(context, style);
        this.orderInfo = orderInfo;
        this.roleInfo = roleInfo;
        this.paymentInfo = info;
        this.paymentConfig=paymentConfig;
    }

    @Override
    public void onClick(View v) {
        // 点击了提交订单按钮
        if (v.getId() == ResUtil.getId(this.activity, "mqaw_paydetail_confirm")) {
            // Same steps as startPay. A click while an order request is running is ignored.
            if (orderInProgress) {
                return;
            }
            orderInProgress = true;
            MessageUtil.recordPayType(activity, payType);

            // Kept in the inherited loadingDialog field so that onPostExecute can dismiss it.
            loadingDialog = DialogHelper.showLoading(this.activity);
            orderTask = new OrderRequestTask();
            orderTask.execute();
        }
    }

    /**
     * Confirm clicks only reach onClick after this has run, which happens here through reload.
     */
    public void bindClickListener() {
        confirmButton.setOnClickListener(this);
    }

    /**
     * Sends the request without a click and does not set orderInProgress, so the click guard does
     * not cover requests started here.
     */
    public void startPay() {
        MessageUtil.recordPayType(this.activity, payType);
        loadingDialog = DialogHelper.showLoading(activity);
        orderTask = new OrderRequestTask();
        orderTask.execute();

    }

    @Override
    public void reload() {
        this.bindClickListener();
    }


    /**
     * doInBackground builds and sends the order request and returns the raw reply string;
     * onPostExecute handles it. getActivity gives the base class the dialog's activity.
     */
    public class OrderRequestTask extends AsyncTaskBase<String> {

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public String doInBackground() {
            if (paymentRequest != null) {
                paymentRequest = null;
            }
            // A new Pay object is built on every run. onPostExecute reads this field again for the
            // poller and the stored money, so an overlapping second task replaces what the first
            // task's reply sees.
            paymentRequest = new Pay();
            paymentRequest.setExtra(orderInfo.getCallBackInfo());
            paymentRequest.setChannel(paymentInfo.getPaymentId());
            paymentRequest.setOrderId(orderInfo.getGoodsID());
            paymentRequest.setAppId(orderInfo.getGoodsName());
            paymentRequest.setSign(orderInfo.getCpOrderID());
            paymentRequest.setPayType(orderInfo.getCount());
            paymentRequest.setMoney(paymentInfo.getDiscount());
            paymentRequest.setFee(orderInfo.getAmount());

            OrderParams orderParams = new OrderParams(roleInfo.getServerID(), roleInfo
                    .getServerName(), roleInfo.getGameRoleName(), roleInfo.getGameRoleID(),
                    roleInfo.getGameRoleLevel(), roleInfo.getVipLevel(), "order", roleInfo
                    .getRolePower());

            Logger.d("获取订单号");
            // The reply string is passed on unchanged; a null or empty reply makes onPostExecute
            // show the generic failure text.
            return ApiRequest.getInstance(activity).getChargeOrderId(paymentRequest, orderParams, paymentConfig);

        }

        @Override
        public void onPostExecute(String result) {
            // Cleared first so that confirm clicks work again whatever the outcome.
            orderInProgress = false;
            // Default failure text; only a non-empty server message below replaces it.
            String description = activity.getResources().getString(ResUtil.getStringId(activity,
                    "mqaw_pay_paylist_fail"));
            if (!StringUtils.isEmpty(result)) {
                ApiResponse baseResponse = (ApiResponse) JsonUtil.fromJson(
                        ApiResponse.class, result);
                // Success needs code 0 and a non-null ChargeResp; otherwise control falls through
                // to the failure message.
                if (baseResponse != null && baseResponse.code == 0) {
                    ChargeResp chargeResp = (ChargeResp) JsonUtil.fromJsonData(
                            ChargeResp.class, result);
                    if (chargeResp != null) {
                        Logger.d(chargeResp);
                        // The server order id comes from ChargeResp.getCode and goes into both the
                        // poller's result and the database record.
                        serverOrderId = chargeResp.getCode();
                        ChargeResult chargeResult = new ChargeResult();
                        chargeResult.setOrderId(serverOrderId);
                        chargeResult.setPaymentId(paymentInfo.getPaymentId());
                        chargeResult.setResultCode("success");
                        chargeResult.setStatusCode("0");
                        // The poller gets the request together with a result preset to status 0
                        // and result code "success".
                        new PayResultPoller(activity, paymentRequest, chargeResult).start();
                        PaymentCallbackInfo callbackInfo = new PaymentCallbackInfo();
                        callbackInfo.statusCode = 0;
                        callbackInfo.money = orderInfo.getAmount();
                        callbackInfo.desc = activity.getResources().getString(ResUtil.getStringId(activity, "mqaw_pay_success_des"));
                        // The callback's money comes from orderInfo.getAmount, while the stored
                        // record's money comes from paymentRequest.getMoney.
                        activity.callback(callbackInfo);
                        //insert to db
                        OrderDbHelper.OrderRecord record = new OrderDbHelper.OrderRecord();
                        record.orderId = serverOrderId;
                        record.money = paymentRequest.getMoney();
                        record.paymentId = payType;
                        record.userId = DeviceInfo2.getUserId(activity);
                        record.serverId = roleInfo.getServerID();
                        record.roleId = roleInfo.getGameRoleID();
                        record.goodsId = orderInfo.getGoodsID();
                        record.goodsName =orderInfo.getGoodsName();
                        record.goodsCount = orderInfo.getCount() + "";
                        record.cpOrderId = orderInfo.getCpOrderID();

                        new OrderDbHelper(activity)
                                .insertOrder(record);

                        // The return skips the failure message, so this dismiss must stay before
                        // it.
                        DialogHelper.dismiss(loadingDialog);
                        return;
                    }
                }
                // Reached when the reply is not valid JSON, its code is not 0, or ChargeResp
                // parsing gave null; a blank message keeps the default text.
                if (baseResponse != null && baseResponse.message != null &&
                        baseResponse.message.length() != 0) {
                    description = baseResponse.message;
                }
            }
            DialogHelper.dismiss(loadingDialog);
            showMessage(description);
        }

        @Override
        public void onCancelled() {
            // Clears the guard so that a cancelled request does not leave confirm clicks ignored.
            orderInProgress = false;

        }
    }
}
