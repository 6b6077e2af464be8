/*
 * Runs a purchase for a caller-given channel id, without PaymentInfo or PayConfig. startPay stores
 * the call data in the singleton, shows a loading dialog and starts OrderRequest. OrderRequest
 * asks the server for a charge order and, on success, launches the PayChannel from
 * PayChannelFactory and stores the order. Money and fee are both the order amount, and no notify
 * URL is set. Each failure path falls through to one tail that dismisses the dialog and shows a
 * fail tip, or calls the failure callback when the activity is finishing; channel results return
 * through a listener that notifies the activity and starts a PayResultPoller.
 */
package com.cyvalio.sdk.core.pay3;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.widget.Toast;

import com.cyvalio.sdk.basecommon.common.utils.Logger;
import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.basecommon.sub.entity.SubResult;
import com.cyvalio.sdk.basecommon.sub.listener.SubPayResultListener;
import com.cyvalio.sdk.core.charge.ChargeResp;
import com.cyvalio.sdk.core.charge.ChargeResult;
import com.cyvalio.sdk.core.charge.Pay;
import com.cyvalio.sdk.core.charge.PaymentCallbackInfo;
import com.cyvalio.sdk.core.config.PayConfig;
import com.cyvalio.sdk.core.model.ApiResponse;
import com.cyvalio.sdk.core.model.DeviceInfo2;
import com.cyvalio.sdk.core.data.OrderParams;
import com.cyvalio.sdk.core.login.ApiRequest;
import com.cyvalio.sdk.core.dialog.DialogHelper;
import com.cyvalio.sdk.core.order.OrderDbHelper;
import com.cyvalio.sdk.core.order.PayResultPoller;
import com.cyvalio.sdk.core.util.AsyncTaskBase;
import com.cyvalio.sdk.core.util.JsonUtil;
import com.cyvalio.sdk.entity.OrderInfo;
import com.cyvalio.sdk.entity.RoleInfo;
import com.cyvalio.sdk.pay.PayActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PayManager {

    /** 保存当前活动界面 */
    public PayActivity activity;
    /** 订单信息 */
    public OrderInfo orderInfo;
    /** 角色信息 */
    public RoleInfo roleInfo;
    /** 支付渠道ID */
    public int channelId;
    /** 支付准备对话框 */
    public Dialog loadingDialog;
    public OrderParams roleSnapshot;//保存订单快照
    /**
     * Shared singleton; each startPay overwrites the fields that the running OrderRequest reads.
     */
    public static PayManager instance;
    public OrderDbHelper recordSaver;
    public PayConfig helper;

    public synchronized static PayManager getInstance() {
        try {
            if (instance == null) {
                instance = new PayManager();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }

    /**
     * 开始支付
     */
    public void startPay(PayActivity activity, OrderInfo orderInfo, RoleInfo roleInfo, int channelId) {
        this.activity = activity;
        this.orderInfo = orderInfo;
        this.roleInfo = roleInfo;
        // Kept as given until a positive server status replaces it.
        this.channelId = channelId;
        recordSaver = new OrderDbHelper(this.activity);
        // The dialog is kept so onPostExecute can dismiss it on both the success and failure
        // paths.
        loadingDialog = DialogHelper.showLoading(activity);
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
            if (request != null){
                request = null;
            }
            request = new Pay();
            request.setExtra(orderInfo.getCallBackInfo());//
            // Unlike the PaymentInfo flow, no discount is applied: money and fee are both the
            // order amount, and no notify URL is set.
            request.setChannel(channelId);//
            request.setOrderId(orderInfo.getGoodsID());//
            request.setAppId(orderInfo.getGoodsName());//
            request.setSign(orderInfo.getCpOrderID());//
            request.setPayType(orderInfo.getCount());//
            request.setMoney(orderInfo.getAmount());//
            request.setFee(orderInfo.getAmount());//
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
            // No PayConfig is passed here; the raw reply goes to onPostExecute.
            return ApiRequest.getInstance(activity).getChargeOrderIdNoCoupon(request, roleSnapshot);
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public void onPostExecute(String value) {
            Resources resources = activity.getResources();
            // Generic failure text, shown by the common failure tail below.
            String enText = resources.getString(ResUtil.getStringId(activity, "mqaw_pay_paylist_fail"));
            if (!StringUtils.isEmpty(value)) {
                ApiResponse response = (ApiResponse) JsonUtil.fromJson(ApiResponse.class, value);
                if (response != null && response.code == 0) {
                    ChargeResp payResp = (ChargeResp) JsonUtil.fromJsonData(ChargeResp.class, value);
                    if (payResp != null) {
                        Logger.d(payResp);
                        final String code = payResp.getCode();
                        int status = payResp.getStatus();
                        // A positive status overrides the caller's channel id, and here the
                        // failure and cancel reports also use the overridden id. Example:
                        // channelId 47 with status 0 stays 47; with status 106 it becomes 106.
                        if (status > 0) {
                            channelId = status;
                        }
                        // The dialog closes just before the channel is launched; failure paths
                        // close it at the tail instead.
                        DialogHelper.dismiss(loadingDialog);
                        //跳转各支付渠道
                        SubPayResultListener resultListener = new SubPayResultListener() {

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
                                // After the activity callback, the poller reports status "0" with
                                // the channel's result code.
                                new PayResultPoller(activity, request, chargeResult).start();
                            }

                            @Override
                            public void onFailed(SubResult result) {
                                //通知平台支付结果
                                ChargeResult chargeResult = new ChargeResult();
                                chargeResult.setOrderId(code);
                                chargeResult.setPaymentId(channelId);
                                chargeResult.setResultCode(result.getResultCode()+"_"+result.getResultMsg());
                                chargeResult.setStatusCode("-1");
                                chargeResult.setDesc(result.getDesc());
                                new PayResultPoller(activity, request, chargeResult).start();
                                // The dialog text is the localized fail string plus the raw result
                                // code. Example: code 4000 gives "<fail text> 4000".
                                String errorDesc = activity.getResources().getString(ResUtil.getStringId(activity, "mqaw_pay_fail"));
                                String errorMsg = errorDesc + " " + result.getResultCode();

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
                                chargeResult.setPaymentId(channelId);
                                chargeResult.setResultCode("cancel");
                                chargeResult.setStatusCode("-1");
                                chargeResult.setDesc(resultMsg);
                                // Cancel is reported with result code "cancel" and status "-1",
                                // followed by the activity's failure callback.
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
                        // Passed as backUrl with only these keys: userId, productId (the nonce),
                        // wapUrl (the merchant id, or the pay URL for 14), wapReqBody (the return
                        // URL) and referer (the notify URL).
                        JSONObject jsonObject = new JSONObject();
                        try {
                            String nonece = payResp.getNonce();
                            String phone = payResp.getMerchantId();
                            String returnUrl = payResp.getReturnUrl();
                            String notifyurl = payResp.getNotifyUrl();
                            // This check uses channelId after the override, so a server status of
                            // 14 also switches wapUrl to the pay URL.
                            if (channelId == 14) {
                                phone = payResp.getPayUrl();
                                returnUrl = payResp.getReturnUrl();
                            }
                            PayManager.this.channelId = channelId;
                            String deviceID = DeviceInfo2.getUserId(activity);
                            jsonObject.put("userId", deviceID);
                            jsonObject.put("productId", nonece);
                            jsonObject.put("wapUrl", phone);
                            jsonObject.put("wapReqBody", returnUrl);
                            jsonObject.put("referer", notifyurl);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Starts the channel with the server code; the order is recorded right
                        // after, with money equal to the order amount.
                        chanel.pay(activity, channelId, code, userID, jsonObject.toString(), resultListener);
                        OrderDbHelper.OrderRecord order = new OrderDbHelper.OrderRecord();
                        order.orderId = code;
                        order.money = request.getMoney();
                        order.paymentId = channelId;
                        order.userId = DeviceInfo2.getUserId(activity);
                        order.serverId = roleInfo.getServerID();
                        order.roleId = roleInfo.getGameRoleID();
                        order.goodsId = orderInfo.getGoodsID();
                        order.goodsName = orderInfo.getGoodsName();
                        order.goodsCount = orderInfo.getCount() + "";
                        order.cpOrderId = orderInfo.getCpOrderID();
                        recordSaver.insertOrder(order);
                        // Returning here skips the failure tail below.
                        return;
                    }
                } else {
                    // The server message is toasted, and the tail below still shows the generic
                    // fail tip as well.
                    if (response != null && response.message != null) {
                        showToast(activity, response.message);
                    }
                }
            }
            // Common tail for an empty reply, a non-zero code or unparsable data: dismiss the
            // dialog, then show the generic fail tip, or call the failure callback if the activity
            // is finishing.
            DialogHelper.dismiss(loadingDialog);
            if (activity != null && !activity.isFinishing()) {
                activity.showFailDialogTip(enText);
            } else {
                activity.callbackFaild();
            }
        }
    }

    /**
     * 显示提示消息
     */
    public void showToast(final Activity activity, String msg) {
        // An empty message becomes an empty toast, which is posted to the UI thread.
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
