/*
 * Runs one purchase. startPay stores the activity, order, role, payment info and out_trade_no in
 * fields of the singleton, shows a loading dialog and starts OrderRequest. The background step
 * builds a Pay request and a role snapshot and asks the server for a charge order. onPostExecute
 * parses the reply, picks a PayChannel through PayChannelFactory, launches it with a JSON payload
 * and records the order in OrderDbHelper. The channel's result returns through a
 * SubPayResultListener, which notifies the activity and starts a PayResultPoller to report the
 * outcome; a second startPay before a reply arrives overwrites the fields the first task reads.
 */
package com.cyvalio.sdk.core.pay3;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.widget.Toast;

import com.cyvalio.sdk.basecommon.common.utils.Logger;
import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.basecommon.mui.dialog.WaitingLoadDialog;
import com.cyvalio.sdk.basecommon.sub.entity.SubResult;
import com.cyvalio.sdk.basecommon.sub.listener.SubPayResultListener;
import com.cyvalio.sdk.core.charge.ChargeResp;
import com.cyvalio.sdk.core.charge.ChargeResult;
import com.cyvalio.sdk.core.charge.Pay;
import com.cyvalio.sdk.core.charge.PaymentCallbackInfo;
import com.cyvalio.sdk.core.charge.PaymentInfo;
import com.cyvalio.sdk.core.config.PayConfig;
import com.cyvalio.sdk.core.model.ApiResponse;
import com.cyvalio.sdk.core.model.DeviceInfo2;
import com.cyvalio.sdk.core.data.OrderParams;
import com.cyvalio.sdk.core.login.ApiRequest;
import com.cyvalio.sdk.core.order.OrderDbHelper;
import com.cyvalio.sdk.core.order.PayResultPoller;
import com.cyvalio.sdk.core.util.AsyncTaskBase;
import com.cyvalio.sdk.core.util.JsonUtil;
import com.cyvalio.sdk.entity.OrderInfo;
import com.cyvalio.sdk.entity.RoleInfo;
import com.cyvalio.sdk.pay.PayActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payment flow that takes the channel from PaymentInfo, charges the payment's discount value, and
 * sends out_trade_no in the notify URL field. It reports failure to the caller when the order
 * request fails.
 */
public class PayFlow {

    /** 保存当前活动界面 */
    public PayActivity activity;
    /** 订单信息 */
    public OrderInfo orderInfo;
    /** 角色信息 */
    public RoleInfo roleInfo;
    /** 支付通道信息 */
    public PaymentInfo paymentInfo;
    /** 支付渠道ID */
    public int channelId;
    /** 支付准备对话框 */
    public Dialog loadingDialog;
    public OrderParams roleSnapshot;//保存订单快照
    /**
     * Shared singleton; each startPay writes its call data into this one instance.
     */
    public static PayFlow instance;
    public OrderDbHelper recordSaver;
    public PayConfig helper;
    /**
     * Holds the out_trade_no given to startPay; it is sent as the request's notify URL.
     */
    public String extraData;

    public synchronized static PayFlow getInstance() {
        try {
            if (instance == null) {
                instance = new PayFlow();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }

    public void startPay(PayActivity activity, PayConfig helper,
                         OrderInfo orderInfo, RoleInfo roleInfo, PaymentInfo payInfo, String out_trade_no) {
        this.activity = activity;
        this.orderInfo = orderInfo;
        this.roleInfo = roleInfo;
        this.paymentInfo = payInfo;
        this.helper = helper;
        // The channel starts as the payment's id and may later be replaced by the server's status
        // value.
        this.channelId = paymentInfo.getPaymentId();
        this.extraData = out_trade_no;
        // A new helper is created for each payment, bound to the current activity; it stores the
        // order once the channel is launched.
        recordSaver = new OrderDbHelper(this.activity);
        WaitingLoadDialog.showLoadingDialog(activity);
        // The task starts only after all fields above are set, because doInBackground reads them.
        new OrderRequest().execute();
    }

    /**
     * 获取订单号请求任务
     */
    public class OrderRequest extends AsyncTaskBase<String> {
        public Pay request;

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public String doInBackground() {
            // Each run builds a fresh Pay; the listener callbacks later hand this request to
            // PayResultPoller.
            if (request != null){
                request = null;
            }
            request = new Pay();
            // Fields are filled from order data in these slots: goods id as order id, goods name
            // as app id, CP order id as sign, count as pay type, the payment's discount as money
            // and the order amount as fee.
            request.setExtra(orderInfo.getCallBackInfo());//
            request.setChannel(paymentInfo.getPaymentId());//
            request.setOrderId(orderInfo.getGoodsID());//
            request.setAppId(orderInfo.getGoodsName());//
            request.setSign(orderInfo.getCpOrderID());//
            request.setPayType(orderInfo.getCount());//
            request.setMoney(paymentInfo.getDiscount());//
            request.setFee(orderInfo.getAmount());//
            request.setNotifyUrl(extraData);//
            // The snapshot carries server and role data plus the fixed label "order"; it is kept
            // in a field as well as sent.
            roleSnapshot = new OrderParams(
                roleInfo.getServerID(),//
                roleInfo.getServerName(),//
                roleInfo.getGameRoleName(),//
                roleInfo.getGameRoleID(),//
                roleInfo.getGameRoleLevel(),//
                roleInfo.getVipLevel(),//
                "order",//
                roleInfo.getRolePower()//
            );
            Logger.d("获取订单号");
            // A blocking network call that includes the PayConfig. Its raw string reply goes to
            // onPostExecute, which treats an empty reply as failure.
            return ApiRequest.getInstance(activity).getChargeOrderId(request, roleSnapshot, helper);
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public void onPostExecute(String value) {
            Resources resources = activity.getResources();
            // Generic failure text, used by every failure branch that lacks a server message.
            String enText = resources.getString(ResUtil.getStringId(activity, "mqaw_pay_paylist_fail"));
            if (!StringUtils.isEmpty(value)) {
                // The reply is parsed twice: first as an ApiResponse envelope for code and
                // message, then its data part as ChargeResp.
                ApiResponse response = (ApiResponse) JsonUtil.fromJson(ApiResponse.class, value);
                if (response != null && response.code == 0) {
                    ChargeResp payResp = (ChargeResp) JsonUtil.fromJsonData(ChargeResp.class, value);
                    if (payResp != null) {
                        Logger.d(payResp);
                        final String code = payResp.getCode();
                        int status = payResp.getStatus();
                        // A positive status replaces the channel id. Example: paymentId 46 with
                        // status 106 makes the factory build PayChannel106, and the success report
                        // and stored order then use 106. A status of zero or less keeps 46.
                        if (status > 0) {
                            channelId = status;
                        }
                        //跳转各支付渠道
                        SubPayResultListener resultListener = new SubPayResultListener() {

                            // On success the activity is told first, with the order amount; then
                            // the poller reports status "0" to the server.
                            @Override
                            public void onSuccess(SubResult result) {
                                PaymentCallbackInfo info = new PaymentCallbackInfo();
                                info.statusCode = 0;
                                info.money = orderInfo.getAmount();
                                info.desc = activity.getResources().getString(ResUtil.getStringId(activity, "mqaw_pay_success_des"));
                                activity.callback(info);
                                //通知平台支付结果
                                ChargeResult chargeResult = new ChargeResult();
                                chargeResult.setOrderId(code);
                                chargeResult.setPaymentId(channelId);
                                chargeResult.setResultCode(result.getResultCode());
                                chargeResult.setStatusCode("0");
                                chargeResult.setDesc(result.getDesc());
                                new PayResultPoller(activity, request, chargeResult).start();
                            }

                            @Override
                            public void onFailed(SubResult result) {
                                //通知平台支付结果
                                ChargeResult chargeResult = new ChargeResult();
                                chargeResult.setOrderId(code);
                                // Failure and cancel report the payment id from PaymentInfo, not
                                // the status override that the success path uses.
                                chargeResult.setPaymentId(paymentInfo.getPaymentId());
                                // The result code is sent as code_message. Example: code E1 with
                                // message timeout gives "E1_timeout".
                                chargeResult.setResultCode(result.getResultCode()+"_"+result.getResultMsg());
                                chargeResult.setStatusCode("-1");
                                chargeResult.setDesc(result.getDesc());
                                new PayResultPoller(activity, request, chargeResult).start();
                                String errorMsg = result.getResultCode()+"_"+result.getResultMsg();
                                if (errorMsg == null || errorMsg.isEmpty()){
                                    String errorDesc = activity.getResources().getString(ResUtil.getStringId(activity, "mqaw_pay_fail"));
                                    errorMsg = errorDesc + " " + result.getResultCode();
                                }

                                // A live activity shows the failure dialog with that code_message
                                // text; otherwise the activity's failure callback runs.
                                if (activity != null && !activity.isFinishing()) {
                                    activity.showFailDialogTip(errorMsg);
                                } else {
                                    activity.callbackFaild();
                                }
                            }

                            @Override
                            public void onCancele(String resultMsg) {
                                //支付取消
                                //通知平台支付结果
                                ChargeResult chargeResult = new ChargeResult();
                                chargeResult.setOrderId(code);
                                chargeResult.setPaymentId(paymentInfo.getPaymentId());
                                chargeResult.setResultCode("cancel");
                                chargeResult.setStatusCode("-1");
                                chargeResult.setDesc(resultMsg);
                                // Cancel is reported with result code "cancel" and status "-1",
                                // and then the activity's failure callback runs.
                                new PayResultPoller(activity, request, chargeResult).start();
                                String errorDesc = activity.getResources().getString(ResUtil.getStringId(activity, "mqaw_pay_cancel"));
                                activity.callbackFaild();
                            }
                        };
                        // The channel is built from channelId after any status override.
                        PayChannel chanel = PayChannelFactory.getInstance().createChannel(channelId);
                        if (chanel == null){
                            return;
                        }
                        String userID = DeviceInfo2.getUserId(activity);
                        // Passed to the channel as its backUrl argument, with these key-to-value
                        // pairs: productId holds the nonce, appKey the pay URL, wapUrl the
                        // merchant id, wapReqBody the return URL and referer the notify URL.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            String nonece = payResp.getNonce();
                            String payUrl = payResp.getPayUrl();
                            String phone = payResp.getMerchantId();
                            String returnUrl = payResp.getReturnUrl();
                            String notifyurl = payResp.getNotifyUrl();
                            // For payment id 14, wapUrl carries the pay URL instead of the
                            // merchant id.
                            if (paymentInfo.getPaymentId() == 14) {
                                phone = payResp.getPayUrl();
                                returnUrl = payResp.getReturnUrl();
                            }
                            paymentInfo.getPaymentId();
                            String deviceID = DeviceInfo2.getUserId(activity);
                            jsonObject.put("userId", deviceID);
                            jsonObject.put("productId", nonece);
                            jsonObject.put("appKey", payUrl);
                            jsonObject.put("wapUrl", phone);
                            jsonObject.put("wapReqBody", returnUrl);
                            jsonObject.put("referer", notifyurl);
                            jsonObject.put("orderId", code);
                            // orderId holds the server's charge code, and orderInfo holds the
                            // order's own JSON form.
                            jsonObject.put("orderInfo", orderInfo.buildJson());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Starts payment with the server's code as the order id and the device
                        // user id; the listener above receives the result.
                        chanel.pay(activity, channelId, code, userID, jsonObject.toString(), resultListener);
                        OrderDbHelper.OrderRecord order = new OrderDbHelper.OrderRecord();
                        order.orderId = code;
                        // Money comes from the request, so it is the payment's discount; paymentId
                        // is the channel after any status override.
                        order.money = request.getMoney();
                        order.paymentId = channelId;
                        order.userId = DeviceInfo2.getUserId(activity);
                        order.serverId = roleInfo.getServerID();
                        order.roleId = roleInfo.getGameRoleID();
                        order.goodsId = orderInfo.getGoodsID();
                        order.goodsName = orderInfo.getGoodsName();
                        order.goodsCount = orderInfo.getCount() + "";
                        order.cpOrderId = orderInfo.getCpOrderID();
                        recordSaver.insertOrder(order);//保存订单
                        return;
                    }
                    // Reached when the code was 0 but the data part did not parse: a generic
                    // toast, then the failure callback.
                    showToast(activity, enText);
                    activity.callbackFaild();
                } else {
                    // A non-zero code toasts the server's message when there is one, then reports
                    // failure.
                    if (response != null && response.message != null) {
                        showToast(activity, response.message);
                    }
                    activity.callbackFaild();
                }
            }else{
                // For an empty reply, the generic text is toasted and the failure callback runs.
                showToast(activity, enText);
                activity.callbackFaild();
            }
        }
    }

    /**
     * The toast is posted to the UI thread, so this can be called from any thread; an empty
     * message shows an empty toast.
     */
    public void showToast(final Activity activity, String msg) {
        if (StringUtils.isEmpty(msg)) {
            msg = "";
        }
        final String text = msg;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
