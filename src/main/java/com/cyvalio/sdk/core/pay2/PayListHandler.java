/*
 * Opens a payment-list web page for the configured pay code and, when the page returns a numeric
 * payment id, sends the order into the regular payment flow with that id. openPayList launches
 * WebViewActivity with payCallback and the current orderNo. payCallback parses the returned data
 * and calls startPayment, which writes the id into the shared paymentDetail before calling
 * PayFlow.startPay.
 */
package com.cyvalio.sdk.core.pay2;

import android.view.View;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.basecommon.mui.dialog.WaitingLoadDialog;
import com.cyvalio.sdk.core.charge.ChargeResult;
import com.cyvalio.sdk.core.charge.Pay;
import com.cyvalio.sdk.core.charge.PaymentInfo;
import com.cyvalio.sdk.core.payresult.PayResult;
import com.cyvalio.sdk.core.util.MessageUtil;
import com.cyvalio.sdk.core.order.OrderDbHelper;
import com.cyvalio.sdk.core.paypages.BaseDialog2;
import com.cyvalio.sdk.core.pay3.PayFlow;
import com.cyvalio.sdk.core.result.ResultCallback;
import com.cyvalio.sdk.entity.OrderInfo;
import com.cyvalio.sdk.entity.RoleInfo;
import com.cyvalio.sdk.pay.PayActivity;
import com.cyvalio.sdk.pay.WebViewActivity;

public class PayListHandler extends BaseDialog2 implements View.OnClickListener {
    public static final int PAY_TYPE_LIST = 1;

    /**
     * Not assigned within this class; whatever value it holds when openPayList runs is passed to
     * the web page.
     */
    public String orderNo;

    public OrderDbHelper payTask;

    /**
     * Set only by the five-argument constructor; openPayList and payCallback dereference it, so
     * with the two-argument constructor it must be set before use.
     */
    public PaymentInfo paymentDetail;


    public PayListHandler(PayActivity act, int payType) {
        super(act, payType);
    }


    public PayListHandler(PayActivity act, int payType, OrderInfo orderInfo, RoleInfo roleInfo, PaymentInfo paymentConfig) {
        super(act, payType);
        this.orderInfo = orderInfo;
        this.roleInfo = roleInfo;
        this.paymentDetail = paymentConfig;
    }

    @Override
    public void onClick(View v) {
    }

    public void setupListeners() {
        confirmButton.setOnClickListener(this);
    }

    public Pay paymentRequest;
    /**
     * Resetting only registers this handler again as the confirm button's click listener.
     */
    @Override
    public void reload() {
        //　重置
        setupListeners();
    }

    /**
     * Records the pay type before anything else, so it is recorded even when the pay code is
     * missing.
     */
    public void openPayList() {
        MessageUtil.recordPayType(activity, payType);
        WaitingLoadDialog.showLoadingDialog(activity);
        // An empty pay code gives the failure tip with the "(-m10)" suffix instead of opening a
        // page.
        if (StringUtils.isEmpty(paymentDetail.getPayCode())) {
            String tipText = activity.getResources().getString(ResUtil.getStringId(activity, "mqaw_pay_paylist_fail"));
            tipText = tipText + "(-m10)";
            activity.showFailDialogTip(tipText);
        } else {
            WebViewActivity.launch(activity, payCallback, paymentDetail.getPayCode(), "", "", payType, orderNo);
        }
        // Runs in both branches, so the loading dialog is closed whether the page was launched or
        // the tip was shown.
        WaitingLoadDialog.dismissLoadingDialog();
    }

    public ResultCallback payCallback = new ResultCallback() {
        @Override
        public void onResult(PayResult result) {
            ChargeResult chargeResult = new ChargeResult();
            chargeResult.setOrderId(orderNo);
            chargeResult.setPaymentId(paymentDetail.getPaymentId());
            chargeResult.setDesc(result.getDesc());
            chargeResult.setResultCode(result.getCode());
            chargeResult.setStatusCode(result.getCode());
            // Only a non-empty, all-digit string starts a payment: "12" starts payment id 12,
            // while "12a" or "" goes to callbackFaild.
            if(!StringUtils.isEmpty(result.getData()) && result.getData().matches("[0-9]+")) {
                startPayment(Integer.parseInt(result.getData()), result.getDesc());
            } else {
                activity.callbackFaild();
            }
        }

    };

    public final void startPayment(int id, String desc) {
        // The local refers to the same PaymentInfo as the field, so setPaymentId also changes the
        // handler's paymentDetail.
        PaymentInfo paymentDetail = this.paymentDetail;
        paymentDetail.setPaymentId(id);
        PayFlow payFlow = PayFlow.getInstance();
        payFlow.startPay(activity, null, orderInfo, roleInfo, paymentDetail, desc);
    }
}
