/*
 * Runs the payment confirmation step: a click on the confirm button starts an OrderTask that, off
 * the main thread, builds a Pay request from the order, payment method and role, and asks the
 * server for a charge order. On the main thread the JSON reply is parsed. On success the trade
 * number and pay URL go to the SDK proxy stored under key 13, and that proxy's listener reports
 * the outcome to the PayActivity and starts a PayResultPoller. A missing or failed server reply
 * dismisses the loading dialog and shows an error message. The task and the listener callbacks
 * share payRequest and tradeNo, and a run of static accessors exposes the dialog's fields.
 */
package com.cyvalio.sdk.core.pay;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.cyvalio.sdk.basecommon.common.utils.Logger;
import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.basecommon.sub.entity.SubResult;
import com.cyvalio.sdk.basecommon.sub.listener.SubPayResultListener;
import com.cyvalio.sdk.core.charge.AccountParam;
import com.cyvalio.sdk.core.charge.ChargeResp;
import com.cyvalio.sdk.core.charge.ChargeResult;
import com.cyvalio.sdk.core.charge.Pay;
import com.cyvalio.sdk.core.charge.PaymentCallbackInfo;
import com.cyvalio.sdk.core.charge.PaymentInfo;
import com.cyvalio.sdk.core.config.PayConfig;
import com.cyvalio.sdk.core.model.ApiResponse;
import com.cyvalio.sdk.core.data.OrderParams;
import com.cyvalio.sdk.core.login.ApiRequest;
import com.cyvalio.sdk.core.loader.SdkProxy;
import com.cyvalio.sdk.core.loader.SdkRegistry;
import com.cyvalio.sdk.core.dialog.DialogHelper;
import com.cyvalio.sdk.core.util.MessageUtil;
import com.cyvalio.sdk.core.order.PayResultPoller;
import com.cyvalio.sdk.core.paypages.BaseDialog2;
import com.cyvalio.sdk.core.util.AsyncTaskBase;
import com.cyvalio.sdk.core.util.JsonUtil;
import com.cyvalio.sdk.entity.OrderInfo;
import com.cyvalio.sdk.entity.RoleInfo;
import com.cyvalio.sdk.pay.PayActivity;

/**
 * 支付确认对话框
 */
public class PayConfirmDialog extends BaseDialog2 implements View.OnClickListener {

    public static final int STATE_INIT = 1;

    /**
     * Rebuilt by each OrderTask run and later handed to PayResultPoller from the listener
     * callbacks, so it holds the request of the most recent submission.
     */
    public Pay payRequest;
    /**
     * Set from ChargeResp.getCode() after a successful reply; the pay listener reads it when
     * building each ChargeResult, so it reflects the last order created.
     */
    public String tradeNo;
    /**
     * Replaced by submitPay on every confirm click.
     */
    public OrderTask orderTask;
    /**
     * Payment channel configuration passed unchanged to ApiRequest.getChargeOrderId.
     */
    public PayConfig channel;

    /**
     * Stores the order, role and payment method in the inherited fields that OrderTask reads; the
     * activity and theme go to BaseDialog2.
     */
    public PayConfirmDialog(PayActivity activity, int theme, PayConfig payChannel, OrderInfo orderInfo, RoleInfo roleInfo, PaymentInfo paymentMethod) {
        super(activity, theme);
        this.orderInfo = orderInfo;
        this.roleInfo = roleInfo;
        this.paymentInfo = paymentMethod;
        this.channel = payChannel;
    }

    /**
     * 绑定点击监听器
     */
    public void bindClickListener() {
        // confirmButton is inherited from BaseDialog2 and must already be set up, otherwise
        // setOnClickListener throws a NullPointerException.
        this.confirmButton.setOnClickListener(this);
    }

    /**
     * 提交支付
     */
    public void submitPay() {
        // Records the selected pay type before any network work, then shows the loading dialog
        // that OrderTask dismisses only on its error path.
        MessageUtil.recordPayType(activity, payType);
        loadingDialog = DialogHelper.showLoading(activity);
        // A fresh task is created for each submission.
        this.orderTask = new OrderTask();
        this.orderTask.execute();
    }

    @Override
    public void reload() {
        // reload only rebinds the confirm click listener.
        bindClickListener();
    }

    @Override
    public void onClick(View view) {
        // The confirm button's id is looked up by resource name at runtime through ResUtil, so
        // only clicks on that view start a payment.
        if (view.getId() == ResUtil.getId(activity, "mqaw_paydetail_confirm")) {
            submitPay();
        }
    }

    /**
     * 异步任务：请求订单
     */
    public class OrderTask extends AsyncTaskBase<String> {
        /**
         * Lets the task base reach the host activity; onPostExecute also uses it to read string
         * resources.
         */
        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public String doInBackground() {
            // Drops any request from an earlier submission so each run sends a freshly built Pay.
            if (payRequest != null) {
                payRequest = null;
            }
            payRequest = new Pay();
            // Copies values from orderInfo and paymentInfo into the request; the setter each value
            // lands in is what getChargeOrderId receives, so change these lines together with how
            // that request is read.
            payRequest.setExtra(orderInfo.getCallBackInfo());
            payRequest.setChannel(paymentInfo.getPaymentId());
            payRequest.setOrderId(orderInfo.getGoodsID());
            payRequest.setAppId(orderInfo.getGoodsName());
            payRequest.setSign(orderInfo.getCpOrderID());
            payRequest.setPayType(orderInfo.getCount());
            payRequest.setMoney(paymentInfo.getDiscount());
            payRequest.setFee(orderInfo.getAmount());
            // Role details for the order, with the fixed tag "order" in the seventh position.
            OrderParams orderParams = new OrderParams(
                    roleInfo.getServerID(),
                    roleInfo.getServerName(),
                    roleInfo.getGameRoleName(),
                    roleInfo.getGameRoleID(),
                    roleInfo.getGameRoleLevel(),
                    roleInfo.getVipLevel(),
                    "order",
                    roleInfo.getRolePower()
            );
            new AccountParam();
            Logger.d("获取订单号");
            // Runs on the background thread; the raw JSON string it returns goes to onPostExecute,
            // which treats an empty result as failure.
            return ApiRequest.getInstance(activity).getChargeOrderId(payRequest, orderParams, channel);
        }

        @Override
        public void onPostExecute(String result) {
            // Default error text, kept when the reply is empty, cannot be parsed, carries a
            // non-zero code or has no message.
            String message = getActivity().getResources().getString(ResUtil.getStringId(activity, "mqaw_pay_paylist_fail"));
            if (!StringUtils.isEmpty(result)) {
                ApiResponse response = (ApiResponse) JsonUtil.fromJson(ApiResponse.class, result);
                // Code 0 marks success; only then is the same string parsed a second time, through
                // fromJsonData, into ChargeResp.
                if (response != null && response.code == 0) {
                    ChargeResp chargeResponse = (ChargeResp) JsonUtil.fromJsonData(ChargeResp.class, result);
                    if (chargeResponse != null) {
                        Logger.d(chargeResponse);
                        // The charge order number comes from ChargeResp.getCode() and is stored in
                        // the dialog field so the listener callbacks can read it.
                        tradeNo = chargeResponse.getCode();
                        // Looks up the proxy stored under key 13; when it is not loaded, the
                        // activity is told the payment failed instead of the pay URL being opened.
                        SdkProxy sdkInfo = SdkRegistry.getInstance().getProxy(13);

                        if (!sdkInfo.loaded) {
                            activity.callbackFaild();
                        } else {
                            // Hands the trade number and the pay URL from the reply to the proxy;
                            // the listener below reports the outcome.
                            sdkInfo.pay(activity, tradeNo, chargeResponse.getPayUrl(), new SubPayResultListener() {
                                @Override
                                public void onSuccess(SubResult subResult) {
                                    // On success the activity first receives status 0 with the
                                    // order amount and the success text, then a poller is started
                                    // with status "0" and the proxy's result code.
                                    PaymentCallbackInfo result = new PaymentCallbackInfo();
                                    result.statusCode = 0;
                                    result.money = orderInfo.getAmount();
                                    result.desc = activity.getResources().getString(ResUtil.getStringId(activity, "mqaw_pay_success_des"));
                                    activity.callback(result);

                                    ChargeResult chargeResult = new ChargeResult();
                                    chargeResult.setOrderId(tradeNo);
                                    chargeResult.setPaymentId(paymentInfo.getPaymentId());
                                    chargeResult.setResultCode(subResult.getResultCode());
                                    chargeResult.setStatusCode("0");
                                    new PayResultPoller(activity, payRequest, chargeResult).start();
                                }

                                @Override
                                public void onFailed(SubResult subResult) {
                                    // On failure the poller is still started, with status "-1",
                                    // before the error message is shown and the activity is told
                                    // the payment failed.
                                    ChargeResult result = new ChargeResult();
                                    result.setOrderId(tradeNo);
                                    result.setPaymentId(paymentInfo.getPaymentId());
                                    result.setResultCode(subResult.getResultCode());
                                    result.setStatusCode("-1");
                                    new PayResultPoller(activity, payRequest, result).start();
                                    showErrorMessage(PayConfirmDialog.this, activity.getResources().getString(ResUtil.getStringId(activity, "mqaw_pay_fail")));
                                    activity.callbackFaild();
                                }

                                @Override
                                public void onCancele(String message) {
                                    // Cancellation only reports failure to the activity; no
                                    // ChargeResult or poller is created.
                                    activity.callbackFaild();
                                }
                            });
                        }
                        // Once a ChargeResp is parsed, this returns before the dismiss and the
                        // error message below, whether or not the proxy was loaded.
                        return;
                    }
                }
                // A non-empty server msg replaces the default error text; this is reached for
                // non-zero codes and for code 0 with an unparsable ChargeResp.
                if (response != null) {
                    String responseMsg = response.msg;
                    if (responseMsg != null && responseMsg.length() != 0) {
                        message = response.msg;
                    }
                }
            }
            // Error path: closes the loading dialog and shows the chosen message through the
            // dialog.
            DialogHelper.dismiss(loadingDialog);
            showErrorToast(PayConfirmDialog.this, message);
        }

        /**
         * Cancelling the task takes no action here.
         */
        @Override
        public void onCancelled() {
        }
    }

    // ==================== 静态访问方法 ====================

    public static PayActivity getPayActivity(PayConfirmDialog dialog) {
        // The static accessors from here on read or write this dialog's fields directly; many
        // differently named ones return the same field, such as activity, orderInfo, roleInfo or
        // paymentInfo.
        return dialog.activity;
    }

    /**
     * Returns the loading dialog last assigned by submitPay.
     */
    public static Dialog getDialog(PayConfirmDialog dialog) {
        return dialog.loadingDialog;
    }

    public static PayActivity getTaskActivity(PayConfirmDialog dialog) {
        return dialog.activity;
    }

    public static OrderInfo getOrderForGoodsName(PayConfirmDialog dialog) {
        return dialog.orderInfo;
    }

    public static OrderInfo getOrderForCpOrderId(PayConfirmDialog dialog) {
        return dialog.orderInfo;
    }

    public static OrderInfo getOrderForCount(PayConfirmDialog dialog) {
        return dialog.orderInfo;
    }

    public static PaymentInfo getPayParams(PayConfirmDialog dialog) {
        return dialog.paymentInfo;
    }

    public static OrderInfo getOrderForAmount(PayConfirmDialog dialog) {
        return dialog.orderInfo;
    }

    public static RoleInfo getRoleForServerId(PayConfirmDialog dialog) {
        return dialog.roleInfo;
    }

    public static Pay getPayRequest(PayConfirmDialog dialog) {
        return dialog.payRequest;
    }

    /**
     * Stores the given request and returns that same argument, so the call can be used inside an
     * expression.
     */
    public static Pay setPayRequest(PayConfirmDialog dialog, Pay payRequest) {
        dialog.payRequest = payRequest;
        return payRequest;
    }

    public static OrderInfo getOrderForCallback(PayConfirmDialog dialog) {
        return dialog.orderInfo;
    }

    /**
     * Both showErrorMessage and showErrorToast delegate to the dialog's showMessage, so they
     * display a message the same way.
     */
    public static void showErrorMessage(PayConfirmDialog dialog, String message) {
        dialog.showMessage(message);
    }

    public static RoleInfo getRoleForServerName(PayConfirmDialog dialog) {
        return dialog.roleInfo;
    }

    public static void showErrorToast(PayConfirmDialog dialog, String message) {
        dialog.showMessage(message);
    }

    public static RoleInfo getRoleForRoleName(PayConfirmDialog dialog) {
        return dialog.roleInfo;
    }

    public static RoleInfo getRoleForRoleId(PayConfirmDialog dialog) {
        return dialog.roleInfo;
    }

    public static RoleInfo getRoleForLevel(PayConfirmDialog dialog) {
        return dialog.roleInfo;
    }

    public static RoleInfo getRoleForVip(PayConfirmDialog dialog) {
        return dialog.roleInfo;
    }

    public static RoleInfo getRoleForPower(PayConfirmDialog dialog) {
        return dialog.roleInfo;
    }

    public static PayConfig getChannel(PayConfirmDialog dialog) {
        return dialog.channel;
    }

    public static PayActivity getActivityForPay(PayConfirmDialog dialog) {
        return dialog.activity;
    }

    public static PayActivity getActivityForStrings(PayConfirmDialog dialog) {
        return dialog.activity;
    }

    public static PayActivity getActivityForResources(PayConfirmDialog dialog) {
        return dialog.activity;
    }

    public static PaymentInfo getPayParamsForSign(PayConfirmDialog dialog) {
        return dialog.paymentInfo;
    }

    public static String getTradeNo(PayConfirmDialog dialog) {
        return dialog.tradeNo;
    }

    /**
     * Same pattern as setPayRequest: stores the trade number and returns it.
     */
    public static String setTradeNo(PayConfirmDialog dialog, String tradeNo) {
        dialog.tradeNo = tradeNo;
        return tradeNo;
    }

    public static PayActivity getActivityForCallback(PayConfirmDialog dialog) {
        return dialog.activity;
    }

    public static PayActivity getActivityForFailure(PayConfirmDialog dialog) {
        return dialog.activity;
    }

    public static OrderInfo getOrderForAmountSuccess(PayConfirmDialog dialog) {
        return dialog.orderInfo;
    }

    public static PayActivity getActivityForSuccessRes(PayConfirmDialog dialog) {
        return dialog.activity;
    }

    public static PayActivity getActivityForSuccessStr(PayConfirmDialog dialog) {
        return dialog.activity;
    }

    public static PayActivity getActivityForCallbackSuccess(PayConfirmDialog dialog) {
        return dialog.activity;
    }

    public static PaymentInfo getPayParamsForSuccess(PayConfirmDialog dialog) {
        return dialog.paymentInfo;
    }

    public static PayActivity getActivityForSuccessLog(PayConfirmDialog dialog) {
        return dialog.activity;
    }

    public static PaymentInfo getPayParamsForFailure(PayConfirmDialog dialog) {
        return dialog.paymentInfo;
    }

    /**
     * Returns orderInfo, the same object that every other getOrderFor accessor returns.
     */
    public static OrderInfo getOrderForGoodsId(PayConfirmDialog dialog) {
        return dialog.orderInfo;
    }

    public static PayActivity getActivityForFailRes(PayConfirmDialog dialog) {
        return dialog.activity;
    }

    public static PayActivity getActivityForFailStr(PayConfirmDialog dialog) {
        return dialog.activity;
    }
}
