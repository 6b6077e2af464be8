/*
 * Drives one payment order from the pay screen. startOrderTask records the pay type, shows a
 * loading dialog and runs OrderTask. OrderTask builds a Pay request from orderInfo and an
 * OrderParams from roleInfo in the background, sends them through ApiRequest, and handles the JSON
 * reply on the UI thread. The reply's order number goes into payOrderNo. payCallback later puts it
 * into the ChargeResult it gives PayResultPoller along with orderRequest. The inherited orderInfo
 * and roleInfo must be non-null before startOrderTask.
 */
package com.cyvalio.sdk.core.manager;

import android.app.Activity;
import android.view.View;

import com.cyvalio.sdk.basecommon.common.utils.Logger;
import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.core.charge.AccountParam;
import com.cyvalio.sdk.core.charge.ChargeResp;
import com.cyvalio.sdk.core.charge.ChargeResult;
import com.cyvalio.sdk.core.charge.Pay;
import com.cyvalio.sdk.core.charge.PaymentCallbackInfo;
import com.cyvalio.sdk.core.model.ApiResponse;
import com.cyvalio.sdk.core.model.DeviceInfo2;
import com.cyvalio.sdk.core.data.OrderParams;
import com.cyvalio.sdk.core.dialog.DialogHelper;
import com.cyvalio.sdk.core.login.ApiRequest;
import com.cyvalio.sdk.core.util.MessageUtil;
import com.cyvalio.sdk.core.order.PayResultPoller;
import com.cyvalio.sdk.core.payresult.PayResult;
import com.cyvalio.sdk.core.paypages.BaseDialog2;
import com.cyvalio.sdk.core.result.ResultCallback;
import com.cyvalio.sdk.core.util.AsyncTaskBase;
import com.cyvalio.sdk.core.util.JsonUtil;
import com.cyvalio.sdk.entity.OrderInfo;
import com.cyvalio.sdk.entity.RoleInfo;
import com.cyvalio.sdk.pay.PayActivity;

/**
 *支付下单Presenter
 */

public class PayOrderPresenter extends BaseDialog2 implements View.OnClickListener {
    public OrderTask orderTask;
    public AccountParam payHelper;
    public Pay orderRequest;
    /**
     * This is set only when the reply has code 0 and parses as a ChargeResp.
     */
    public String payOrderNo;//下单后，服务器返回的支付订单号.

    public PayOrderPresenter(PayActivity activity, int payType, OrderInfo dataPay, RoleInfo gameRole) {
        super(activity, payType);
        orderInfo = dataPay;
        roleInfo = gameRole;
    }



    /**
     * This constructor leaves orderInfo and roleInfo alone, so they must be assigned before
     * startOrderTask, because OrderTask reads both.
     */
    public PayOrderPresenter(PayActivity activity, int payType) {
        super(activity, payType);
    }

    /**
     * Sends the confirm button's clicks to this presenter, and reload calls this again to bind
     * them anew.
     */
    public void bindPayButton() {
        confirmButton.setOnClickListener(this);
    }

    // 请求下单
    public void startOrderTask() {
        // The pay type is recorded before the request, so it reflects the attempt even when
        // ordering fails.
        MessageUtil.recordPayType(activity, payType);
        loadingDialog = DialogHelper.showLoading(activity);
        orderTask = new OrderTask();
        // Every call makes a new task. orderRequest and payOrderNo are shared fields, so a later
        // run replaces the values that payCallback and the poller read.
        orderTask.execute();
    }

    @Override
    public void reload() {
        bindPayButton();
    }



    @Override
    public void onClick(View view) {

    }

    public class OrderTask extends AsyncTaskBase<String> {

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public String doInBackground() {

            if (orderRequest != null) {
                orderRequest = null;
            }
            // The request is rebuilt on every run, and this same object later goes to
            // PayResultPoller. The order amount fills both money and fee.
            orderRequest = new Pay();
            orderRequest.setExtra(orderInfo.getCallBackInfo());
            orderRequest.setChannel(payType);
            orderRequest.setOrderId(orderInfo.getGoodsID());
            orderRequest.setAppId(orderInfo.getGoodsName());
            orderRequest.setSign(orderInfo.getCpOrderID());
            orderRequest.setPayType(orderInfo.getCount());
            orderRequest.setMoney(orderInfo.getAmount());
            orderRequest.setFee(orderInfo.getAmount());

            // Role values are passed in constructor order, and the literal "order" fills the
            // seventh slot.
            OrderParams params = new OrderParams(
                    roleInfo.getServerID(),
                    roleInfo.getServerName(),
                    roleInfo.getGameRoleName(),
                    roleInfo.getGameRoleID(),
                    roleInfo.getGameRoleLevel(),
                    roleInfo.getVipLevel(),//vip
                    "order",
                    roleInfo.getRolePower()

            );
            Logger.d("获取订单号");
            // Returns the raw response text, and onPostExecute treats null or empty as failure
            // 10002.
            return ApiRequest.getInstance(activity).getChargeOrderId(orderRequest, params, null);

        }

        @Override
        public void onPostExecute(String result) {
            // Outcomes: an empty reply shows the fail text plus "(10002)". Code 0 with a parsed
            // ChargeResp returns early and never reaches the generic fail dialog. Code 0 without a
            // ChargeResp, or a non-zero code, falls through to the shared failure path. A reply
            // that parses to a null ApiResponse shows the fail text with no suffix.
            int msgId = ResUtil.getStringId(activity, "mqaw_pay_fail");
            String msg = activity.getResources().getString(msgId);
            if (StringUtils.isEmpty(result)) {
                msg = msg + "(10002)";
            } else {
                ApiResponse repData = JsonUtil.fromJson(ApiResponse.class, result);

                if (repData != null) {
                    if (repData.code == 0) {
                        ChargeResp resp = JsonUtil.fromJsonData(ChargeResp.class, result);
                        if (resp != null) {
                            Logger.d(resp);
                            payOrderNo = resp.getCode();
                            Logger.d(resp);
                            payOrderNo = resp.getCode();//订单ID
                            String payUrl = resp.getPayUrl(); //第三方支付网址
                            String from = resp.getNonce();
                            String payMchId = resp.getMerchantId();  //商户号

                            // With neither a pay URL nor a merchant id, the order can't continue,
                            // so only the "-2" failure tip is shown.
                            if (StringUtils.isEmpty(payUrl) && StringUtils.isEmpty(payMchId)) {
                                DialogHelper.dismiss(loadingDialog);
                                activity.showFailDialogTip("支付失败-2");
                            } else {
                                DeviceInfo2.hideSoftInput(activity);

                                // A merchant id wins over a pay URL: the activity finishes. With
                                // only a URL, just the loading dialog is dismissed and the
                                // activity stays open.
                                if (!StringUtils.isEmpty(payMchId)) {
                                    DialogHelper.dismiss(loadingDialog);
                                    if (activity != null) {
                                        activity.finish();
                                    }

                                } else {
                                    DialogHelper.dismiss(loadingDialog);

                                }
                            }
                            return;
                        }
                    }
                    // The "(10001)" suffix is added only when the server sent a non-empty msg, and
                    // the msg text itself is never shown.
                    String err = repData.msg;
                    if (err != null && err.length() != 0) {
                        msg += "(10001)";
                    }
                }
            }
            DialogHelper.dismiss(loadingDialog);
            activity.showFailDialogTip(msg);

        }

        @Override
        public void onCancelled() {
        }
    }

    /**
     * A status code of "0" (any case) reports success with the order amount; any other code calls
     * callbackFaild. An exception here also calls callbackFaild, and the poller still starts with
     * whatever payInfo holds. payOrderNo stays null if no order response was parsed.
     */
    public ResultCallback payCallback = new ResultCallback() {
        @Override
        public void onResult(PayResult result) {
            ChargeResult payInfo = new ChargeResult();
            try {
                payInfo.setOrderId(payOrderNo);
                payInfo.setPaymentId(payType);
                payInfo.setDesc(result.getDesc());
                payInfo.setResultCode(result.getCode());
                // A null code throws NullPointerException here, and the catch below turns it into
                // callbackFaild.
                if (result.getCode().equalsIgnoreCase("0")) {
                    payInfo.setStatusCode("0");
                    PaymentCallbackInfo paymentCallbackInfo = new PaymentCallbackInfo();
                    paymentCallbackInfo.statusCode = 0;
                    // The reported money is the original order amount, not a value taken from the
                    // pay result.
                    paymentCallbackInfo.money = orderInfo.getAmount();
                    paymentCallbackInfo.desc = activity.getResources().getString(ResUtil.getStringId(activity, "mqaw_pay_success_des"));
                    activity.callback(paymentCallbackInfo);
                } else {
                    payInfo.setStatusCode("-1");
                    activity.callbackFaild();
                }
                
            } catch (Exception ex) {
                activity.callbackFaild();
            }
            // The poller starts on every path (success, failure or exception) and uses the
            // orderRequest from the last OrderTask run.
            new PayResultPoller(activity, orderRequest, payInfo).start();
        }
    };
}
