/*
 * Creates a server order for the current goods and role, opens the payment URL from the response
 * in a web view, and reports the result to the PayActivity. startPay records the pay type, shows
 * the loading dialog and runs OrderTask. OrderTask builds a new paymentRequest, requests an order,
 * then stores orderNo and launches WebViewActivity with payCallback. payCallback, onPayFinished
 * and reportPayment each build a ChargeResult from orderNo and the payment id and start a
 * PayResultPoller with paymentRequest, so they rely on values OrderTask sets.
 */
package com.cyvalio.sdk.core.pay2;

import android.app.Activity;
import android.view.View;

import com.cyvalio.sdk.basecommon.common.utils.Logger;
import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.basecommon.mui.dialog.WaitingLoadDialog;
import com.cyvalio.sdk.core.charge.AccountParam;
import com.cyvalio.sdk.core.charge.ChargeResp;
import com.cyvalio.sdk.core.charge.ChargeResult;
import com.cyvalio.sdk.core.charge.Pay;
import com.cyvalio.sdk.core.charge.PaymentCallbackInfo;
import com.cyvalio.sdk.core.charge.PaymentInfo;
import com.cyvalio.sdk.core.model.ApiResponse;
import com.cyvalio.sdk.core.data.OrderParams;
import com.cyvalio.sdk.core.login.ApiRequest;
import com.cyvalio.sdk.core.payresult.PayResult;
import com.cyvalio.sdk.core.dialog.DialogHelper;
import com.cyvalio.sdk.core.util.MessageUtil;
import com.cyvalio.sdk.core.order.PayResultPoller;
import com.cyvalio.sdk.core.paypages.BaseDialog2;
import com.cyvalio.sdk.core.result.ResultCallback;
import com.cyvalio.sdk.core.util.AsyncTaskBase;
import com.cyvalio.sdk.core.util.JsonUtil;
import com.cyvalio.sdk.entity.OrderInfo;
import com.cyvalio.sdk.entity.RoleInfo;
import com.cyvalio.sdk.pay.PayActivity;
import com.cyvalio.sdk.pay.WebViewActivity;

public class WebPayHandler extends BaseDialog2 implements View.OnClickListener {
    /**
     * Replaced on each OrderTask run; every PayResultPoller started here receives the current
     * instance.
     */
    public Pay paymentRequest;
    public OrderTask orderTask;
    /**
     * Set from the order response's code in onPostExecute and used as the order id of every
     * ChargeResult built here.
     */
    public String orderNo;
    public AccountParam paymentInfo;
    public PaymentInfo paymentDetail;

    public WebPayHandler(PayActivity act, int payType) {
        super(act, payType);
    }


    public WebPayHandler(PayActivity act, int payType, OrderInfo orderInfo, RoleInfo roleInfo, PaymentInfo paymentConfig) {
        super(act, payType);
        this.orderInfo = orderInfo;
        this.roleInfo = roleInfo;
        this.paymentDetail = paymentConfig;
        this.paymentInfo = paymentInfo;
    }

    @Override
    public void onClick(View v) {
    }

    public void setupListeners() {
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void reload() {
        //　重置
        setupListeners();
    }

    /**
     * The WaitingLoadDialog shown here is closed in onPostExecute once order data arrives; the
     * other failure paths there close loadingDialog instead.
     */
    public void startPay() {
        MessageUtil.recordPayType(activity, payType);
        WaitingLoadDialog.showLoadingDialog(activity);

        orderTask = new OrderTask();
        orderTask.execute();
    }

    /**
     * A result of 0 counts as success; any other value is a failure whose status code is that
     * number as text.
     */
    public final void onPayFinished(int result, String msg, String desc, boolean isTip) {
        ChargeResult chargeResult = new ChargeResult();
        chargeResult.setOrderId(orderNo);
        chargeResult.setPaymentId(paymentDetail.getPaymentId());
        chargeResult.setResultCode(msg);
        chargeResult.setStatusCode(result+"");

        // Success sets status "0", copies desc only when it is non-null, and calls callbackSuccess
        // without showing a tip.
        if(result == 0) {
            chargeResult.setResultCode(msg);
            chargeResult.setStatusCode("0");
            if(desc != null) {
                chargeResult.setDesc(desc);
            }
            activity.callbackSuccess();
        } else {
            chargeResult.setResultCode(msg);
            chargeResult.setStatusCode(result+"");

            // For result 3 and msg "x", the tip is the localized failure text, a space, then "x",
            // and the status code is "3".
            String tipText = activity.getResources().getString(ResUtil.getStringId(activity, "mqaw_pay_fail"));
            tipText = tipText + " " + msg;

            // A finishing activity always reports failure without a dialog; otherwise isTip
            // chooses between the tip dialog and callbackFaild.
            if (activity == null || activity.isFinishing()) {
                activity.callbackFaild();
            } else if (isTip) {
                activity.showFailDialogTip(tipText);
            } else {
                activity.callbackFaild();
            }
        }
        // The poll starts on both success and failure.
        new PayResultPoller(activity, paymentRequest, chargeResult).start();
    }

    /**
     * Starts a result poll without touching the UI; the ChargeResult carries only order id,
     * payment id and msg as its result code.
     */
    public void reportPayment(int result, String msg, String desc, boolean isTip) {
        ChargeResult chargeResult = new ChargeResult();
        chargeResult.setOrderId(orderNo);
        chargeResult.setPaymentId(paymentDetail.getPaymentId());
        chargeResult.setResultCode(msg);
        new PayResultPoller(activity, paymentRequest, chargeResult).start();
    }
    /**
     * Receives the web page's outcome: code "0", compared case-insensitively, means success.
     */
    public ResultCallback payCallback = new ResultCallback() {
        @Override
        public void onResult(PayResult result) {
            ChargeResult chargeResult = new ChargeResult();

            try {
                chargeResult.setOrderId(orderNo);
                chargeResult.setPaymentId(paymentDetail.getPaymentId());
                chargeResult.setDesc(result.getDesc());
                chargeResult.setResultCode(result.getCode());
                if (result.getCode().equalsIgnoreCase("0")) {
                    chargeResult.setStatusCode("0");
                    // Success is reported with status 0, the discounted amount as money and the
                    // localized success text.
                    PaymentCallbackInfo paymentCallbackInfo = new PaymentCallbackInfo();
                    paymentCallbackInfo.statusCode = 0;
                    paymentCallbackInfo.money = paymentDetail.getDiscount();
                    String tipText = activity.getResources().getString(ResUtil.getStringId(activity, "mqaw_pay_success_des"));
                    paymentCallbackInfo.desc = tipText;
                    activity.callback(paymentCallbackInfo);
                } else {

                    // Any code other than "0" is reported as status "-1" and a failure callback.
                    chargeResult.setStatusCode("-1");

                    activity.callbackFaild();
                }
            } catch (Exception e) {
                activity.callbackFaild();

            }

            // Runs after success, failure or exception, with whichever ChargeResult fields were
            // set before that point.
            new PayResultPoller(activity, paymentRequest, chargeResult).start();
        }
    };
    /**
     * doInBackground requests an order and returns the raw response text; onPostExecute parses it
     * and either opens the payment page or shows a failure tip.
     */
    public class OrderTask extends AsyncTaskBase<String> {
        @Override
        public String doInBackground() {
            if (paymentRequest != null) {
                paymentRequest = null;
            }

            // A new Pay is built for every order request from orderInfo and paymentDetail, with
            // the money taken from the discounted amount.
            paymentRequest = new Pay();
            paymentRequest.setExtra(orderInfo.getCallBackInfo());
            paymentRequest.setChannel(paymentDetail.getPaymentId());
            paymentRequest.setOrderId(orderInfo.getGoodsID());
            paymentRequest.setAppId(orderInfo.getGoodsName());
            paymentRequest.setSign(orderInfo.getCpOrderID());
            paymentRequest.setPayType(orderInfo.getCount());
            paymentRequest.setMoney(paymentDetail.getDiscount());
            paymentRequest.setFee(orderInfo.getAmount());
            //request for a order
            OrderParams orderParams = new OrderParams(roleInfo.getServerID(), roleInfo.getServerName(), roleInfo.getGameRoleName(), roleInfo.getGameRoleID(), roleInfo.getGameRoleLevel(), roleInfo.getVipLevel(), "order", roleInfo.getRolePower());
            Logger.d("获取订单号");
            // The returned string is raw JSON text, checked for emptiness in onPostExecute.
            String rMesage = ApiRequest.getInstance(getActivity()).getChargeOrderId(paymentRequest, orderParams, null);
            return rMesage;
        }


        @Override
        public void onPostExecute(String rMesage) {
            // The base failure text gets a suffix depending on where parsing stops: "(10002)" for
            // an empty response, "(10001)" for a response with a message but no usable order,
            // "(10003)" for order data without a URL.
            String tipText = getActivity().getResources().getString(ResUtil.getStringId(getActivity(), "mqaw_pay_fail"));
            if(!StringUtils.isEmpty(rMesage)) {
                ApiResponse rMessage = (ApiResponse) JsonUtil.fromJson(ApiResponse.class, rMesage);
                // A successful order needs a parsed response with code 0 and non-null order data.
                if(rMessage != null && rMessage.code == 0) {
                    ChargeResp mRespData = (ChargeResp) JsonUtil.fromJsonData(ChargeResp.class, rMesage);
                    if(mRespData != null) {
                        Logger.d(mRespData);
                        // The order number comes from the response's code field and the payment
                        // URL from its merchant id field.
                        orderNo = mRespData.getCode();
                        String url = mRespData.getMerchantId();

                        if(StringUtils.isEmpty(url)) {
                            String tipText2 = getActivity().getResources().getString(ResUtil.getStringId(getActivity(), "mqaw_pay_fail"));

                            WaitingLoadDialog.dismissLoadingDialog();

                            tipText2 = tipText2 + "(10003)";
                            getActivity().showFailDialogTip(tipText2);
                        } else {
                            WebViewActivity.launch(getActivity(), payCallback, url, mRespData.getReturnUrl(), mRespData.getNotifyUrl(), payType, orderNo);

                            DialogHelper.dismiss(loadingDialog);
                            WaitingLoadDialog.dismissLoadingDialog();
                        }
                        // Returns so the generic failure tip below is not shown as well.
                        return;
                    }
                }

                // Reached when the code is non-zero or the order data is missing; with a null or
                // empty message the tip has no suffix.
                if(rMessage != null) {
                    if(rMessage.msg != null && rMessage.msg.length() != 0) {
                        tipText = tipText + "(10001)";
                    }
                }
            } else {
                tipText = tipText + "(10002)";
            }
            DialogHelper.dismiss(loadingDialog);
            getActivity().showFailDialogTip(tipText);
        }


        @Override
        public void onCancelled() {

        }

        /**
         * Returns the outer handler's activity, which the task uses for resources, dialogs and the
         * web page launch.
         */
        @Override
        public PayActivity getActivity() {
            return activity;
        }
    }
}
