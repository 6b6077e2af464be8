package com.cyvalio.sdk.core.balancepay;

import com.cyvalio.sdk.basecommon.common.utils.Logger;
import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.basecommon.mui.dialog.WaitingLoadDialog;
import com.cyvalio.sdk.core.charge.ChargeResp;
import com.cyvalio.sdk.core.charge.ChargeResult;
import com.cyvalio.sdk.core.charge.Pay;
import com.cyvalio.sdk.core.charge.PaymentInfo;
import com.cyvalio.sdk.core.config.PayConfig;
import com.cyvalio.sdk.core.data.OrderParams;
import com.cyvalio.sdk.core.login.ApiRequest;
import com.cyvalio.sdk.core.model.ApiResponse;
import com.cyvalio.sdk.core.model.DeviceInfo2;
import com.cyvalio.sdk.core.order.OrderDbHelper;
import com.cyvalio.sdk.core.order.PayResultPoller;
import com.cyvalio.sdk.core.util.JsonUtil;
import com.cyvalio.sdk.entity.OrderInfo;
import com.cyvalio.sdk.entity.RoleInfo;
import com.cyvalio.sdk.pay.PayActivity;

/**
 * 余额支付 / 代金券全额抵扣
 * <p>
 * Payment id 20 pays from the account balance, 19 with a coupon that covers the whole price. No
 * outside pay app is involved: the order request itself settles the order, so an order id in the
 * answer means paid. The order is reported through PayResultPoller and kept in the local order
 * table, and the game hears the outcome through the activity's callbackSuccess, or the fail tip
 * whose dismissal calls callbackFaild.
 */
public class BalancePayTask extends Thread {

    public PayActivity activity;
    public int paymentId;
    public PayConfig coupon;
    public OrderInfo orderInfo;
    public RoleInfo roleInfo;
    public PaymentInfo paymentInfo;
    public Pay payRequest;

    public BalancePayTask(PayActivity activity, int paymentId, PayConfig coupon, OrderInfo orderInfo,
                          RoleInfo roleInfo, PaymentInfo paymentInfo) {
        this.activity = activity;
        this.paymentId = paymentId;
        this.coupon = coupon;
        this.orderInfo = orderInfo;
        this.roleInfo = roleInfo;
        this.paymentInfo = paymentInfo;
    }

    /**
     * Shows the waiting dialog, then runs the order request off the UI thread.
     */
    @Override
    public synchronized void start() {
        WaitingLoadDialog.showLoadingDialog(activity);
        super.start();
    }

    @Override
    public void run() {
        // Same field pairing as the other order requests: goods id in orderId, goods name in
        // appId, cp order id in sign and count in payType.
        payRequest = new Pay();
        payRequest.setExtra(orderInfo.getCallBackInfo());
        payRequest.setChannel(paymentId);
        payRequest.setOrderId(orderInfo.getGoodsID());
        payRequest.setAppId(orderInfo.getGoodsName());
        payRequest.setSign(orderInfo.getCpOrderID());
        payRequest.setPayType(orderInfo.getCount());
        payRequest.setMoney(paymentInfo.getDiscount());
        payRequest.setFee(orderInfo.getAmount());
        OrderParams orderParams = new OrderParams(roleInfo.getServerID(), roleInfo.getServerName(),
                roleInfo.getGameRoleName(), roleInfo.getGameRoleID(), roleInfo.getGameRoleLevel(),
                roleInfo.getVipLevel(), "order", roleInfo.getRolePower());
        Logger.d("余额支付下单");
        final String result = ApiRequest.getInstance(activity).getChargeOrderId(payRequest, orderParams, coupon);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onResult(result);
            }
        });
    }

    public void onResult(String result) {
        String message = activity.getResources().getString(ResUtil.getStringId(activity, "mqaw_pay_fail"));
        if (!StringUtils.isEmpty(result)) {
            ApiResponse response = (ApiResponse) JsonUtil.fromJson(ApiResponse.class, result);
            if (response != null && response.code == 0) {
                ChargeResp chargeResp = (ChargeResp) JsonUtil.fromJsonData(ChargeResp.class, result);
                if (chargeResp != null && !StringUtils.isEmpty(chargeResp.getCode())) {
                    Logger.d(chargeResp);
                    String orderId = chargeResp.getCode();
                    ChargeResult chargeResult = new ChargeResult();
                    chargeResult.setOrderId(orderId);
                    chargeResult.setPaymentId(paymentId);
                    chargeResult.setResultCode("success");
                    chargeResult.setStatusCode("0");
                    new PayResultPoller(activity, payRequest, chargeResult).start();

                    OrderDbHelper.OrderRecord record = new OrderDbHelper.OrderRecord();
                    record.orderId = orderId;
                    record.money = payRequest.getMoney();
                    record.paymentId = paymentId;
                    record.userId = DeviceInfo2.getUserId(activity);
                    record.serverId = roleInfo.getServerID();
                    record.roleId = roleInfo.getGameRoleID();
                    record.goodsId = orderInfo.getGoodsID();
                    record.goodsName = orderInfo.getGoodsName();
                    record.goodsCount = orderInfo.getCount() + "";
                    record.cpOrderId = orderInfo.getCpOrderID();
                    new OrderDbHelper(activity).insertOrder(record);

                    activity.callbackSuccess();
                    return;
                }
            }
            if (response != null && !StringUtils.isEmpty(response.msg)) {
                message = response.msg;
            }
        }
        activity.showFailDialogTip(message);
    }
}
