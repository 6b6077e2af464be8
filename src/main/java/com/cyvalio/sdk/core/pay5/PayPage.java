/*
 * Runs one payment from this confirmation dialog. A confirm click or launchSubPay shows a loading
 * dialog and calls submitOrder, which builds a Pay request from the order, role and payment info
 * and sends it through ApiRequest. On a success response with a non-empty sign, it passes a JSON
 * payload to the SDK proxy, saves the order through OrderDbHelper and finishes the activity;
 * otherwise it dismisses the loading dialog and shows an error. Results arriving through the proxy
 * listener, payCallback or payHandler become a ChargeResult with status "0" or "-1", which is
 * handed to a started PayResultPoller; on success the activity also receives a
 * PaymentCallbackInfo.
 */
package com.cyvalio.sdk.core.pay5;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvalio.sdk.basecommon.common.utils.Logger;
import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.basecommon.sub.entity.SubResult;
import com.cyvalio.sdk.basecommon.sub.listener.SubPayResultListener;
import com.cyvalio.sdk.core.charge.ChargeResult;
import com.cyvalio.sdk.core.charge.Pay;
import com.cyvalio.sdk.core.charge.PaymentCallbackInfo;
import com.cyvalio.sdk.core.charge.PaymentInfo;
import com.cyvalio.sdk.core.config.PayConfig;
import com.cyvalio.sdk.core.dialog.DialogHelper;
import com.cyvalio.sdk.core.model.DeviceInfo2;
import com.cyvalio.sdk.core.data.OrderParams;
import com.cyvalio.sdk.core.loader.SdkRegistry;
import com.cyvalio.sdk.core.login.ApiRequest;
import com.cyvalio.sdk.core.util.MessageUtil;
import com.cyvalio.sdk.core.order.OrderDbHelper;
import com.cyvalio.sdk.core.order.PayResultPoller;
import com.cyvalio.sdk.core.payresult.PayResult;
import com.cyvalio.sdk.core.paypages.BaseDialog2;
import com.cyvalio.sdk.core.result.ResultCallback;
import com.cyvalio.sdk.core.util.AsyncTaskBase;
import com.cyvalio.sdk.entity.OrderInfo;
import com.cyvalio.sdk.entity.RoleInfo;
import com.cyvalio.sdk.pay.PayActivity;

import java.security.MessageDigest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付确认页
 */
public class PayPage extends BaseDialog2 implements View.OnClickListener{

	public Pay payParams;
	/**
	 * Set from orderInfo.getAmount() on each submit and reported as the paid money by payCallback
	 * and payHandler.
	 */
	public double payAmount = 0;//支付金额
	/**
	 * Static, so every PayPage instance shares it; it is set only when the server accepts an
	 * order, so a result handled before that carries "" or the id of an earlier order.
	 */
	public static String  tradeNo = "";//订单号
	public LayoutInflater inflater = null;
	public OrderDbHelper payRequest; // 订单
	public PayConfig payChannel;
	public boolean enabled = true;
	/**
	 * Static and overwritten by each launchSubPay call before it is passed to payInit.
	 */
	public static String  appId = "";//微信appId
	/**
	 * 支付结果回调
	 */
	public ResultCallback payCallback = new ResultCallback(){
		@Override
		public void onResult(PayResult result) {
			 // Status "0" needs both code "0" and a message equal to "success" ignoring case; code
			 // "0" with any other message, a non-zero code, and a null result all give "-1" with
			 // the failure message.
			 if (result != null) {
				if (!StringUtils.isEmpty(result.getCode()) && result.getCode().equals("0")) {
					ChargeResult chargeParams = new ChargeResult();
					// Any exception thrown here is swallowed, and the poller below still starts
					// with whatever fields were set before the throw.
					try {
						chargeParams.setOrderId(tradeNo);
						if (paymentInfo != null) {
							chargeParams.setPaymentId(paymentInfo.getPaymentId());
						}
						chargeParams.setDesc(result.getMessage());
						if("success".equalsIgnoreCase(result.getMessage())) {
	    					chargeParams.setStatusCode("0");
	    			 	
		    			 	PaymentCallbackInfo pcinfo = new PaymentCallbackInfo();
		    			 	pcinfo.statusCode = 0;
		    			 	pcinfo.money = payAmount;
	    						pcinfo.desc = activity.getResources().getString(ResUtil.getStringId(activity, "mqaw_pay_success_des"));
		    			 	activity.callback(pcinfo);
	    				}else{
	    					chargeParams.setStatusCode("-1");
    						showMessage(activity.getResources().getString(ResUtil.getStringId(activity, "mqaw_pay_fail")));
	    				}
					}catch (Exception e) {
						e.printStackTrace();
					}
					// The poller starts on both success and failure, so the final order state is
					// left to it.
					PayResultPoller poller = new PayResultPoller(activity, payParams, chargeParams);
					poller.start();
				} else {
					ChargeResult chargeParams = new ChargeResult();
					try {
						chargeParams.setOrderId(tradeNo);
						chargeParams.setPaymentId(paymentInfo.getPaymentId());
						chargeParams.setDesc(result.getMessage());
						chargeParams.setStatusCode("-1");
						showMessage(activity.getResources().getString(ResUtil.getStringId(activity, "mqaw_pay_fail")));
					}catch (Exception e) {}
					PayResultPoller poller = new PayResultPoller(activity, payParams, chargeParams);
					poller.start();
				}
             }else{
            	 String errMsg = MessageUtil.getString(activity, ResUtil.getStringId(activity, "mqaw_pay_fail"));
            	 ChargeResult chargeParams = new ChargeResult();
                 try {
                     chargeParams.setOrderId(tradeNo);
                     chargeParams.setPaymentId(paymentInfo.getPaymentId());
                     chargeParams.setDesc(errMsg);
                     chargeParams.setStatusCode("-1");
                     showMessage(errMsg);
                 } catch (Exception e) {}
                 PayResultPoller poller = new PayResultPoller(activity, payParams, chargeParams);
                 poller.start();
             }
		}
	};

	/**
	 * 处理以消息形式返回的支付结果
	 */
	public Handler payHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			// message.obj must be non-null, and paymentInfo must be set before a message arrives,
			// since both are read without checks; for example "SUCCESS" gives status "0" and "ok"
			// gives "-1".
			Logger.d(message.obj.toString());
			ChargeResult chargeParams = new ChargeResult();
			chargeParams.setOrderId(tradeNo);
			chargeParams.setPaymentId(paymentInfo.getPaymentId());
			String result = message.obj.toString();
			chargeParams.setDesc(result);
			if (result.equalsIgnoreCase("success")) {
				chargeParams.setStatusCode("0");

				PaymentCallbackInfo pcinfo = new PaymentCallbackInfo();
				pcinfo.statusCode = 0;
				pcinfo.money = payAmount;
				pcinfo.desc = activity.getResources().getString(ResUtil.getStringId(activity, "mqaw_pay_success_des"));
				activity.callback(pcinfo);
			} else {
				chargeParams.setStatusCode("-1");
				showMessage(activity.getResources().getString(ResUtil.getStringId(activity, "mqaw_pay_fail")));
			}
			PayResultPoller poller = new PayResultPoller(activity, payParams, chargeParams);
			poller.start();
		}
	};

	public void launchSubPay()
	{
		// Initialises the proxy registered under 23 with appId through a listener that ignores
		// every outcome, then submits at once without waiting for that listener.
		MessageUtil.recordPayType(activity, payType);

		loadingDialog = DialogHelper.showLoading(activity);
		appId = "YOUR_WECHAT_APP_ID";
		SdkRegistry.getInstance().getProxy(23).payInit(this.activity, appId, new SubPayResultListener() {
			@Override
			public void onSuccess(SubResult subResult) {
			}

			@Override
			public void onFailed(SubResult subResult) {
			}

			@Override
			public void onCancele(String msg) {
			}
		});

		submitOrder();
	}

	@Override
	public void reload() {
		// Re-attaches this page as the confirm button's click listener.
		bindClickListener();
	}

	@Override
	public void showMessage(String msg) {
		MessageUtil.showMessage(activity, msg);
	}

	@Override
	public void onClick(View v)
	{
		// Only the confirm button starts a submit; clicks from any other view are ignored.
		if (v.getId() == ResUtil.getId(this.activity, "mqaw_paydetail_confirm"))
		{
			MessageUtil.recordPayType(activity, payType);
			loadingDialog = DialogHelper.showLoading(activity);
			submitOrder();
		}
	}

	/**
	 * Holds the most recent task; each submitOrder call replaces it.
	 */
	public AsyncTaskBase<ChargeResponse> asyncTask = null;
	public void submitOrder()
	{
		try
		{
			asyncTask = new AsyncTaskBase<ChargeResponse>()
			{
				@Override
				public ChargeResponse doInBackground()
				{
					// A fresh Pay is built on every submit, and payParams is shared with the
					// result handlers and the poller, so they read the request from the latest
					// submit.
					payParams = new Pay();
					payParams.setExtra(orderInfo.getCallBackInfo());
					payParams.setChannel(payType);
					payParams.setOrderId(orderInfo.getGoodsID());
					payParams.setAppId(orderInfo.getGoodsName());
					payParams.setSign(orderInfo.getCpOrderID());
					payParams.setPayType(orderInfo.getCount());
					// Money comes from the payment's discount and fee from the order amount; the
					// saved order record later stores this money value.
					payParams.setMoney(paymentInfo.getDiscount());
					payParams.setFee(orderInfo.getAmount());
					payAmount = orderInfo.getAmount();
					// 支付请求
					OrderParams gameorder = new OrderParams(roleInfo.getServerID(), roleInfo.getServerName(), roleInfo.getGameRoleName(),
							roleInfo.getGameRoleID(), roleInfo.getGameRoleLevel(), roleInfo.getVipLevel(), "order", roleInfo.getRolePower());
					// The returned response, or null, is passed to onPostExecute.
					return ApiRequest.getInstance(activity).requestWeixinCharge(payParams, gameorder, payChannel);
				}

				@Override
				public void onPostExecute(final ChargeResponse pageview)
				{
					// Default message, kept when code is 0 but sign is empty, or when a non-zero
					// code comes with a null or empty server message.
					String errMsg = activity.getResources().getString(ResUtil.getStringId(activity, "mqaw_pay_paylist_fail"));
					
					 if (pageview != null) {
						 if (pageview.code == 0) {//下单成功
							tradeNo = pageview.orderId;
							// A non-empty sign is the only condition for going on to pay, yet the
							// sign value itself is not forwarded; only the response appId goes
							// into the payload.
							if (!StringUtils.isEmpty(pageview.sign)) {
								//隐藏加载框
								DialogHelper.dismiss(loadingDialog);

								String sign = "";
								JSONObject jsonData = new JSONObject();
								try {	

									jsonData.put("appId", pageview.appId);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// For appId "x" this gives {"appId":"x"}; with a null appId,
								// org.json drops the key and the payload is "{}".
								sign = jsonData.toString();
								// Success reports orderInfo.getAmount() and polls with status "0";
								// failure polls with "-1" and shows the failure message; cancel
								// does nothing, so no poller starts.
								SdkRegistry.getInstance().getProxy(23).pay(activity, pageview.orderId, sign, new SubPayResultListener() {
									@Override
									public void onSuccess(SubResult paramAnonymousSubResult){
										PaymentCallbackInfo pcinfo = new PaymentCallbackInfo();
										pcinfo.statusCode = 0;
										pcinfo.money = orderInfo.getAmount();
										pcinfo.desc = activity.getResources().getString(ResUtil.getStringId(activity, "mqaw_pay_success_des"));
										activity.callback(pcinfo);

										ChargeResult chargeParams = new ChargeResult();
										chargeParams.setOrderId(pageview.orderId);
										chargeParams.setPaymentId(paymentInfo.getPaymentId());
										chargeParams.setResultCode(paramAnonymousSubResult.getResultCode());
										chargeParams.setStatusCode("0");
										PayResultPoller poller = new PayResultPoller(activity, payParams, chargeParams);
										poller.start();
									}
									
									@Override
									public void onFailed(SubResult paramAnonymousSubResult){
										ChargeResult chargeParams = new ChargeResult();
										chargeParams.setOrderId(pageview.orderId);
										chargeParams.setPaymentId(paymentInfo.getPaymentId());
										chargeParams.setResultCode(paramAnonymousSubResult.getResultCode());
										chargeParams.setStatusCode("-1");
										PayResultPoller poller = new PayResultPoller(activity, payParams, chargeParams);
										poller.start();
										PayPage.this.showMessage(activity.getResources().getString(ResUtil.getStringId(activity, "mqaw_pay_fail")));
									}
									
									@Override
									public void onCancele(String paramAnonymousString) {
									}									
								});

								// 本地记录订单
								OrderDbHelper.OrderRecord order = new OrderDbHelper.OrderRecord();
								// The order is stored locally as soon as the pay call returns,
								// before any result arrives, with paymentId set to payType.
								order.orderId = pageview.orderId;
								order.money = payParams.getMoney();
								order.paymentId = payType;
								order.userId = DeviceInfo2.getUserId(activity);
								order.serverId = roleInfo.getServerID();
								order.roleId = roleInfo.getGameRoleID();
								order.goodsId = orderInfo.getGoodsID();
								order.goodsName = orderInfo.getGoodsName();
								order.goodsCount = "" + orderInfo.getCount();
								order.cpOrderId = orderInfo.getCpOrderID();

								payRequest = new OrderDbHelper(activity);
								payRequest.insertOrder(order);
								if (activity != null)
								{
									// Finishing closes the payment page, while the pay listener
									// above still refers to this activity.
									activity.finish();
								}
							 // Returning here skips the dismiss and error message below, because
							 // the loading dialog was already closed.
							 return;
						  }
					  }else{
						String tcErrMsg = pageview.message;
						if (tcErrMsg != null) {
							if (!"".equals(tcErrMsg)) {
								errMsg = pageview.message;
							}
						}
					  }
				  }else {
					errMsg = MessageUtil.getString(activity, ResUtil.getStringId(activity, "mqaw_netwrok_error"));
				  }
				  // Reached on a null response, a non-zero code or an empty sign, each showing its
				  // chosen errMsg.
				  DialogHelper.dismiss(loadingDialog);
				  PayPage.this.showMessage(errMsg);
				}

				@Override
				public void onCancelled()
				{
				}

				@Override
				public Activity getActivity()
				{
					return activity;
				}
			};
			asyncTask.execute();
		}catch (Exception e){
			e.printStackTrace();
			// Covers exceptions thrown while creating or starting the task.
			MessageUtil.showMessage(activity, activity.getResources().getString(ResUtil.getStringId(activity, "mqaw_pay_fail")));
		}
	}
	
	/**
	 * 绑定事件
	 */
	public void bindClickListener() {
		// confirmButton must be set before reload or this method runs.
		confirmButton.setOnClickListener(this);
	}
	
	
	public PayPage(PayActivity activity, int payType) {
		// Unlike the other constructor, this one does not assign orderInfo, roleInfo, paymentInfo
		// or payChannel, and submitOrder reads all four.
		super(activity, payType);
	}
	
	public PayPage(PayActivity activity, int payType,PayConfig payChannel, OrderInfo orderInfo, RoleInfo roleInfo, PaymentInfo paymentInfo) {
		super(activity, payType);
		this.orderInfo = orderInfo;
		this.roleInfo = roleInfo;
		this.paymentInfo = paymentInfo;
		this.payChannel =payChannel;
	}
	
	/**
	 * 计算应用各签名的MD5值
	 * 
	 * @param context 上下文
	 * @param packageName 包名
	 * @return 签名MD5列表, 获取失败时为null
	 */
	public static String[] getAppSignatures(Context context, String packageName) {
		// Returns one 32-character lowercase hex MD5 for each signature, in PackageManager order;
		// it returns null for a null context or PackageManager, no signatures, or any exception
		// such as an unknown package name.
		try {
			if ((context != null) && (context.getPackageManager() != null)) {
				PackageManager pm = context.getPackageManager();
				PackageInfo packageInfo = pm.getPackageInfo(packageName,PackageManager.GET_SIGNATURES);
				Signature[] signatures = packageInfo.signatures;
				if ((signatures != null) && (signatures.length > 0)) {
					String[] mSignaturesSha256 = new String[signatures.length];
					int index = 0;
					Signature[] arrayOfSignature = signatures;
					int j = signatures.length;
					for (int i = 0; i < j; i++) {
						Signature signature = arrayOfSignature[i];
						// A new digest per signature keeps each hash independent of the ones
						// before it.
						MessageDigest mc = MessageDigest.getInstance("MD5");
						mc.update(signature.toByteArray());
						mSignaturesSha256[index] = toHexString(mc.digest());
						index = index + 1;
					}
					return mSignaturesSha256;
				}
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String toHexString(byte[] buffer) {
		String hexstr = "";
		String[] hexDigits = { "0", "1", "2", "3", "4", "5", "6", "7", "8",
				"9", "a", "b", "c", "d", "e", "f" };
		StringBuffer strbuf = new StringBuffer();
		// A null or empty buffer gives an empty string.
		if ((buffer == null) || (buffer.length <= 0)) {
			return hexstr;
		}
		for (byte b : buffer) {
			// Masking with 0xFF makes negative bytes non-negative before the shift, so byte -1
			// (0xFF) becomes 255, 255 >> 4 = 15 and 255 & 0xF = 15, giving "ff"; byte 0x0A gives
			// "0a", high nibble first.
			strbuf.append(hexDigits[((b & 0xFF) >> 4)]);
			strbuf.append(hexDigits[(b & 0xF)]);
		}
		hexstr = strbuf.toString();
		return hexstr;
	}

}
