/*
 * Runs a payment. pay copies the caller's order and role into SDK-side objects on this singleton
 * and starts OrderTask, which requests a charge order from the server in the background while a
 * progress dialog shows. On a successful reply, the parsed charge data and a wrapping result
 * listener go to CsiBridge.pay, and that listener starts a PayResultPoller and passes the outcome
 * to the static payListener. Any other reply dismisses the dialog and reports a failure message.
 * OrderTask reads activity, orderInfo, roleInfo and paymentId from the instance fields, not from
 * startPay's arguments.
 */
package com.cyvalio.sdk.core.bridge;

import android.app.Activity;
import android.app.Dialog;

import com.cyvalio.sdk.basecommon.common.utils.Logger;
import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.basecommon.enums.PaymentIdEnum;
import com.cyvalio.sdk.basecommon.sub.entity.SubOrderInfo;
import com.cyvalio.sdk.basecommon.sub.entity.SubResult;
import com.cyvalio.sdk.basecommon.sub.entity.SubRoleInfo;
import com.cyvalio.sdk.basecommon.sub.listener.SubPayResultListener;
import com.cyvalio.sdk.core.charge.ChargeResp;
import com.cyvalio.sdk.core.charge.ChargeResult;
import com.cyvalio.sdk.core.charge.Pay;
import com.cyvalio.sdk.core.model.ApiResponse;
import com.cyvalio.sdk.core.model.DeviceInfo2;
import com.cyvalio.sdk.core.data.OrderParams;
import com.cyvalio.sdk.core.login.AccountStore;
import com.cyvalio.sdk.core.login.ApiRequest;
import com.cyvalio.sdk.core.login.LoginState;
import com.cyvalio.sdk.core.order.PayResultPoller;
import com.cyvalio.sdk.core.dialog.DialogHelper;
import com.cyvalio.sdk.core.util.AsyncTaskBase;
import com.cyvalio.sdk.core.util.JsonUtil;
import com.cyvalio.sdk.entity.OrderInfo;
import com.cyvalio.sdk.entity.RoleInfo;
import com.cyvalio.sdk.listener.PayResultListener;

import java.util.ArrayList;
import java.util.Stack;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PaymentManager {
	
	public Activity activity;
	public Dialog waitingDialog;
	public Stack<Dialog> dialogStack = new Stack<Dialog>();

	public ArrayList<AccountStore.LoginRecord> records = new ArrayList<AccountStore.LoginRecord>();
	public ArrayList<LoginState.UserAccount> entries = new ArrayList<LoginState.UserAccount>();

	public AccountStore dataStore;
	
	public static PaymentManager instance = null;
	public static boolean payPending;

	
	public SubOrderInfo orderInfo;

	public SubRoleInfo roleInfo;
	
	/**
	 * Static, so callbacks reach whichever listener the latest pay stored, not necessarily the one
	 * set when this order began.
	 */
	public static PayResultListener payListener = null;
	
	public ExecutorService executor = Executors.newSingleThreadExecutor();
	
	public PaymentIdEnum paymentId;

	public static synchronized PaymentManager getOrCreateInstance() {
		if (instance == null) {
			instance = new PaymentManager();
		}
		return instance;
	}
	
	public void pay(Activity activity, OrderInfo orderInfo,RoleInfo roleInfo,PaymentIdEnum payid, PayResultListener listener) {

		this.activity = activity;
		dataStore = new AccountStore(this.activity.getBaseContext());

		// Exceptions thrown while copying the order, for example from a null orderInfo or
		// roleInfo, are logged and swallowed, and the listener is not called.
		try {
			
			SubOrderInfo subOrder = new SubOrderInfo();
			subOrder.setGoodsID(orderInfo.getGoodsID());
			subOrder.setGoodsName(orderInfo.getGoodsName());
			subOrder.setAmount(orderInfo.getAmount());
			subOrder.setCount(orderInfo.getCount());
			subOrder.setCallBackInfo(orderInfo.getCallBackInfo());
			subOrder.setCpOrderID(orderInfo.getCpOrderID());
			
			SubRoleInfo subRole = new SubRoleInfo();
			subRole.setGameRoleID(roleInfo.getGameRoleID());
			subRole.setGameRoleName(roleInfo.getGameRoleName());
			subRole.setServerID(roleInfo.getServerID());
			subRole.setServerName(roleInfo.getServerName());
			subRole.setGameRoleLevel(roleInfo.getGameRoleLevel());
			subRole.setVipLevel(roleInfo.getVipLevel());

			this.orderInfo = subOrder;
			this.roleInfo = subRole;
			PaymentManager.payListener = listener;
			// Stored before startPay because OrderTask reads these fields when it runs.
			this.paymentId = payid;
			startPay(activity,subOrder,subRole,listener);
			
		} catch (Exception e) {
			Logger.e("initac error."+e.getMessage());
		}
	}
	
	public final void startPay(Activity activity,SubOrderInfo orderInfo,SubRoleInfo roleInfo, PayResultListener listener) {
		// The progress dialog is kept in waitingDialog and dismissed on every onPostExecute path.
		waitingDialog = DialogHelper.showProgress(activity);
		OrderTask oTask = new OrderTask();
		oTask.execute();
	}
	
	
	public class OrderTask extends AsyncTaskBase<String> {
		
		public Pay payRequest = null;

		@Override
		public Activity getActivity() {
			return activity;
		}

		@Override
		public String doInBackground() {
			payRequest = new Pay();
			payRequest.setExtra(orderInfo.getCallBackInfo());
			// A null paymentId is sent as channel 0. The goods ID goes into orderId, the goods
			// name into appId, the CP order ID into sign, the count into payType, and the amount
			// into both money and fee.
			payRequest.setChannel(paymentId==null?0:paymentId.getValue());
			payRequest.setOrderId(orderInfo.getGoodsID());
			payRequest.setAppId(orderInfo.getGoodsName());
			payRequest.setSign(orderInfo.getCpOrderID());
			payRequest.setPayType(orderInfo.getCount());
			payRequest.setMoney(orderInfo.getAmount());
			payRequest.setFee(orderInfo.getAmount());

			OrderParams sessionInfo = new OrderParams(roleInfo.getServerID(), roleInfo.getServerName(), roleInfo.getGameRoleName(), roleInfo.getGameRoleID(),
					roleInfo.getGameRoleLevel(), roleInfo.getVipLevel(), "order", roleInfo.getRolePower());
			Logger.d("\u83b7\u53d6\u8ba2\u5355\u53f7");

			// Returns the raw JSON body, which onPostExecute parses twice: once as the envelope
			// and once for its data.
			String response = ApiRequest.getInstance(activity).getChargeOrderId(payRequest, sessionInfo, null);
			return response;
		}
		
		@Override
		public void onCancelled() {
		}

		@Override
		public void onPostExecute(String response) {
			// Default failure text, replaced by the server's message when the reply carries one.
			String error = activity.getResources().getString(ResUtil.getStringId(activity, "mqaw_pay_paylist_fail"));
			
			// An empty response skips parsing: the dialog is dismissed and the listener hears the
			// generic failure.
			if (!StringUtils.isEmpty(response)) {
				ApiResponse ret = JsonUtil.fromJson(ApiResponse.class, response);
				// Only status 0 with charge data that parses goes on to the payment; status 0
				// without data falls through to the failure report.
				if (ret != null && ret.status == 0) {
					ChargeResp chargeResp = JsonUtil.fromJsonData(ChargeResp.class, response);
					
					if(chargeResp!=null){
						Logger.d(chargeResp);
						// The server's order code becomes the order ID reported in both callbacks.
						final String orderId = chargeResp.getCode();
						final int payTypeValue = paymentId == null ? 0 : paymentId.getValue();
						SubPayResultListener listener = new SubPayResultListener() {
							
							@Override
							public void onSuccess(SubResult result) {
								// A success is recorded with result code "success" and status "0",
								// and polling starts before the game's listener is told.
								ChargeResult payResult = new ChargeResult();
								payResult.setOrderId(orderId);
								payResult.setPaymentId(payTypeValue);
								payResult.setResultCode("success");
								payResult.setStatusCode("0");
								new PayResultPoller(activity, payRequest, payResult).start();
								if(PaymentManager.getPayListener() != null){
									PaymentManager.getPayListener().onSuccess(result.getResultCode());
								}
							}
							
							@Override
							public void onFailed(SubResult result) {
								// A failure is recorded with status "-1" and the channel's
								// message, and it is polled the same way as a success.
								ChargeResult payResult = new ChargeResult();
								payResult.setOrderId(orderId);
								payResult.setPaymentId(payTypeValue);
								payResult.setResultCode("failed");
								payResult.setStatusCode("-1");
								payResult.setDesc(result.getResultMsg());
								new PayResultPoller(activity, payRequest, payResult).start();
								if(PaymentManager.getPayListener() != null){
									PaymentManager.getPayListener().onFailed(result.getResultMsg());
								}
							}
						
							// A cancel starts no poller and calls neither listener.
							@Override
							public void onCancele(String msg) {
								
							}
						};
						
						String uid = DeviceInfo2.getUserId(activity);
						CsiBridge.getInstance().pay(activity, orderId , uid, orderInfo, roleInfo, chargeResp.getPayUrl(), chargeResp.getQrCode(),chargeResp.getSign(), listener);
						
						// Dismissed after the hand-off; the return skips the failure report below.
						DialogHelper.dismiss(waitingDialog);
						return;
					}
					
					
				}
				
				// A non-zero status with a non-empty message reports that message; a reply that
				// fails to parse keeps the default text.
				if(ret != null && ret.message != null && ret.message.length() > 0){
					error = ret.message;
				}
				
				
			}
			
			DialogHelper.dismiss(waitingDialog);
			if (PaymentManager.getPayListener() != null) {
				PaymentManager.getPayListener().onFailed(error);
			}
				
			
			
		}
	}

	public static PayResultListener getPayListener() {
		return PaymentManager.payListener;
	}
}
