/*
 * Drives one payment attempt from a pay dialog. Tapping the confirm button, or calling pay(),
 * records the pay type, shows a loading dialog and runs OrderTask. OrderTask builds a Pay request
 * and OrderParams from the order, role and payment info, then asks ApiRequest for a charge order
 * in the background. On a code-0 response it stores the returned code as orderNo, opens the pay
 * URL in WebViewActivity on a separate thread and saves an order record through OrderDbHelper; any
 * other response shows an error. payCallback gets the web page's result and, on failure, starts a
 * PayResultPoller with orderNo and payParams from the last OrderTask run.
 */
package com.cyvalio.sdk.core.pay;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.cyvalio.sdk.basecommon.common.utils.Logger;
import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.core.model.ApiResponse;
import com.cyvalio.sdk.core.model.DeviceInfo2;
import com.cyvalio.sdk.core.data.OrderParams;
import com.cyvalio.sdk.core.charge.ChargeResp;
import com.cyvalio.sdk.core.charge.ChargeResult;
import com.cyvalio.sdk.core.charge.Pay;
import com.cyvalio.sdk.core.charge.PaymentInfo;
import com.cyvalio.sdk.core.config.PayConfig;
import com.cyvalio.sdk.core.login.ApiRequest;
import com.cyvalio.sdk.core.payresult.PayResult;
import com.cyvalio.sdk.core.order.OrderDbHelper;
import com.cyvalio.sdk.core.order.PayResultPoller;
import com.cyvalio.sdk.core.paypages.BaseDialog2;
import com.cyvalio.sdk.core.result.ResultCallback;
import com.cyvalio.sdk.core.dialog.DialogHelper;
import com.cyvalio.sdk.core.util.AsyncTaskBase;
import com.cyvalio.sdk.core.util.JsonUtil;
import com.cyvalio.sdk.core.util.MessageUtil;
import com.cyvalio.sdk.entity.OrderInfo;
import com.cyvalio.sdk.entity.RoleInfo;
import com.cyvalio.sdk.pay.PayActivity;
import com.cyvalio.sdk.pay.WebViewActivity;

public class PayPresenter extends BaseDialog2
        implements
            View.OnClickListener {
    public static final int PAY_REQUEST = 0x01;
    public PayConfig payConfig;
    /**
     * Rebuilt on every OrderTask run in the background, then read on the UI thread for the stored
     * money and later by PayResultPoller in payCallback.
     */
    public Pay payParams;
    /**
     * Set from the charge response code in onPostExecute and read by WebPayThread, the stored
     * order record and payCallback, so it stays null until an order request succeeds.
     */
    public String orderNo;
    public OrderTask orderTask;
    public OrderParams sdkParams;
    public OrderDbHelper reportListener;
    public PayPresenter(PayActivity activity, int style) {
        super(activity, style);
    }

    /**
     * Stores the order, role, payment method and pay config that OrderTask and payCallback read.
     */
    public PayPresenter(PayActivity activity, int style, PayConfig payConfig, OrderInfo orderInfo, RoleInfo roleInfo,
                        PaymentInfo paymentInfo) {
        super(activity, style);
        this.orderInfo = orderInfo;
        this.roleInfo = roleInfo;
        this.paymentInfo = paymentInfo;
        this.payConfig = payConfig;
    }

    @Override
    public void reload() {
        bindViews2();
    }

    @Override
    public void onClick(View view) {
        // Only the confirm button starts an order; its id is looked up by resource name at
        // runtime, so clicks from any other view do nothing.
        if (view.getId() == ResUtil.getId(activity, "mqaw_paydetail_confirm")) {
            MessageUtil.recordPayType(activity, payType);

            // Kept in loadingDialog so onPostExecute can dismiss it on both the success and the
            // error path.
            loadingDialog = DialogHelper.showLoading(activity);
            orderTask = new OrderTask();
            orderTask.execute();
        }
    }

    /**
     * Same steps as the confirm click, for starting payment without a tap; each call makes a new
     * OrderTask, so two calls send two order requests.
     */
    public void pay() {
        MessageUtil.recordPayType(activity, payType);
        loadingDialog = DialogHelper.showLoading(activity);
        orderTask = new OrderTask();
        orderTask.execute();
    }

    /**
     * Posts to the UI thread so payCallback or background code can call it; returns without
     * showing anything when no activity is set.
     */
    public void showToast(String msg) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {

            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();

            }
        });

    }

    public void bindViews2() {
        confirmButton.setOnClickListener(this);
    }

    /**
     * Launches the web payment page off the calling thread, then finishes the activity.
     */
    public class WebPayThread extends Thread {
        public ChargeResp chargeResp;

        public WebPayThread(ChargeResp chargeResp) {
            this.chargeResp = chargeResp;
        }

        @Override
        public void run() {
            // An empty pay URL ends the thread without launching the page or finishing the
            // activity, and the loading dialog has already been dismissed by then.
            if (StringUtils.isEmpty(chargeResp.getPayUrl()))
                return;
            // payCallback goes along so the web page's result comes back to this presenter,
            // together with the return URL and orderNo.
            WebViewActivity.launch(activity, payCallback, chargeResp.getPayUrl(),
                    chargeResp.getReturnUrl(), "", payType, orderNo);
            if (activity != null) {
                activity.finish();
            }
        }
    }
    public class OrderTask extends AsyncTaskBase<String> {

        @Override
        public void onPreExecute() {
        }

        @Override
        public String doInBackground() {
            // Each run replaces the previous Pay object, so values from an earlier attempt don't
            // carry over.
            if (payParams != null) {
                payParams = null;
            }
            payParams = new Pay();
            payParams.setExtra(orderInfo.getCallBackInfo());
            payParams.setChannel(paymentInfo.getPaymentId());
            payParams.setOrderId(orderInfo.getGoodsID());
            payParams.setAppId(orderInfo.getGoodsName());
            payParams.setSign(orderInfo.getCpOrderID());
            payParams.setPayType(orderInfo.getCount());
            payParams.setMoney(paymentInfo.getDiscount());
            payParams.setFee(orderInfo.getAmount());
            sdkParams = new OrderParams(roleInfo.getServerID(), roleInfo.getServerName(), roleInfo.getGameRoleName(),
                    roleInfo.getGameRoleID(), roleInfo.getGameRoleLevel(), roleInfo.getVipLevel(), ("order"), roleInfo.getRolePower());
            Logger.d("获取订单号");
            // Blocking network call on the background side of AsyncTaskBase; its raw JSON string,
            // which may be empty, goes straight to onPostExecute.
            String orderResult = ApiRequest.getInstance(activity).getChargeOrderId(payParams, sdkParams,payConfig);
            return orderResult;
        }

        @Override
        public void onPostExecute(String response) {
            //显示商品列表错误提示
            String errorMsg = activity.getResources().getString(ResUtil.getStringId(activity, "mqaw_pay_paylist_fail"));
            if (!StringUtils.isEmpty(response)) {
                //解析返回的Json
                ApiResponse res = JsonUtil.fromJson(ApiResponse.class, response);
                // Success needs both a parsed response and code 0, and then the data part must
                // also parse as ChargeResp; a code 0 whose data fails to parse falls through to
                // the error path.
                if ((res != null) && (res.code == 0)) {
                    ChargeResp chargeResp = JsonUtil.fromJsonData(ChargeResp.class, response);
                    if (chargeResp != null) {
                        Logger.d(chargeResp);
                        // Set before the thread starts, because WebPayThread passes orderNo to
                        // WebViewActivity.
                        orderNo = chargeResp.getCode();
                        DialogHelper.dismiss(loadingDialog);
                        new WebPayThread(chargeResp).start();

                        // The local record is written after the web page thread is started;
                        // goodsCount is stored as text, so a count of 3 becomes "3".
                        reportListener = new OrderDbHelper(activity);
                        OrderDbHelper.OrderRecord record = new OrderDbHelper.OrderRecord();
                        record.orderId = orderNo;
                        record.money = payParams.getMoney();
                        record.paymentId = payType;
                        record.userId = DeviceInfo2.getUserId(activity);
                        record.serverId = roleInfo.getServerID();
                        record.roleId = roleInfo.getGameRoleID();
                        record.goodsId = orderInfo.getGoodsID();
                        record.goodsName = orderInfo.getGoodsName();
                        record.goodsCount = orderInfo.getCount() + "";
                        record.cpOrderId = orderInfo.getCpOrderID();
                        reportListener.insertOrder(record);
                        // Returns early so the error message below is not shown for a successful
                        // order.
                        return;
                    }
                }
                // For a non-zero code, or code 0 with unparseable data, a non-empty server message
                // replaces the default text; a null or empty message keeps the default.
                if (res != null) {
                    String msg = res.message;
                    if ((msg != null) && (msg.length() != 0)) {
                        errorMsg = res.message;
                    }
                }
            }
            DialogHelper.dismiss(loadingDialog);
            showMessage(errorMsg);
        }


        @Override
        public Activity getActivity() {
            return activity;
        }
    }
    /**
     * Handles the web pay page's result: a code of "0" does nothing here, while a null result, an
     * empty code or any other code shows a toast plus the pay-fail message and starts a
     * PayResultPoller with status "-1". For a non-null result the server message becomes the
     * result code; for null the localized fail text does.
     */
    public ResultCallback payCallback = new ResultCallback() {
        @Override
        public void onResult(PayResult result) {
            if (result != null) {
                if (StringUtils.isEmpty(result.getCode()) ||
                        !result.getCode().equals("0")) {
                    showToast(result.getMessage());
                    showMessage(activity.getResources().getString(ResUtil.getStringId(activity, "mqaw_pay_fail")));
                    ChargeResult chargeResult = new ChargeResult();
                    chargeResult.setOrderId(orderNo);
                    chargeResult.setPaymentId(paymentInfo.getPaymentId());
                    chargeResult.setResultCode(result.getMessage());
                    chargeResult.setStatusCode("-1");
                    // The poller gets payParams and orderNo as left by the last OrderTask run.
                    new PayResultPoller(activity,payParams, chargeResult).start();
                }
            } else {
                String resultmsg = MessageUtil.getString(activity, ResUtil.getStringId(activity, "mqaw_pay_fail"));
                showToast(resultmsg);
                showMessage(activity.getResources().getString(ResUtil.getStringId(activity, "mqaw_pay_fail")));
                ChargeResult chargeResult = new ChargeResult();
                chargeResult.setOrderId(orderNo);
                chargeResult.setPaymentId(paymentInfo.getPaymentId());
                chargeResult.setResultCode(resultmsg);
                chargeResult.setStatusCode("-1");
                new PayResultPoller(activity,payParams, chargeResult).start();
            }
        }
    };
}
