/*
 * Runs one WeChat payment from a payment dialog. A confirm click or startWeChatPay leads to
 * requestPay, which builds a Pay object in the background and asks the server for a charge. If the
 * server returns a prepay id, the signed fields are packed into JSON and handed to the loaded
 * proxy 23 for payment. The order is then written to the local order database and the activity is
 * finished. The proxy listener, payCallback and resultHandler each turn an outcome into a
 * ChargeResult, start a PayResultPoller and report to the activity. Two static helpers return
 * lowercase hex MD5 digests of an installed package's signing certificates.
 */
package com.cyvalio.sdk.core.pay5;

import android.app.Activity;
import android.content.Context;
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
import com.cyvalio.sdk.core.model.DeviceInfo2;
import com.cyvalio.sdk.core.data.OrderParams;
import com.cyvalio.sdk.core.login.ApiRequest;
import com.cyvalio.sdk.core.loader.SdkProxy;
import com.cyvalio.sdk.core.loader.SdkRegistry;
import com.cyvalio.sdk.core.payresult.PayResult;
import com.cyvalio.sdk.core.dialog.DialogHelper;
import com.cyvalio.sdk.core.util.MessageUtil;
import com.cyvalio.sdk.core.order.OrderDbHelper;
import com.cyvalio.sdk.core.order.PayResultPoller;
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
 * 微信json支付方式类
 */
public class PayOrderDialog extends BaseDialog2 implements View.OnClickListener {

	/**
	 * Static, so it is shared by every instance; startWeChatPay sets it before requesting payment.
	 */
	public static String wxAppId = "";
	public OrderDbHelper payRecorder;
	/**
	 * Set in doInBackground from orderInfo.getAmount(); payCallback and resultHandler report it as
	 * the money of a successful payment.
	 */
	public double amount = 0;
	public LayoutInflater inflater = null;
	/**
	 * Static and overwritten by each charge response whose statusCode is 0, so payCallback and
	 * resultHandler tag their ChargeResult with the most recently created order.
	 */
	public static String payOrderId = "";
	public boolean visible = true;
	/**
	 * A fresh Pay is built on each requestPay run; pollers and the saved order record read it
	 * afterwards.
	 */
	public Pay pay;
	public PayConfig payConfig;

	public PayOrderDialog(PayActivity activity, int payType) {
		super(activity, payType);
	}

	/**
	 * requestPay reads all four of these values: order, role and payment info to build the charge,
	 * and the config to send it.
	 */
	public PayOrderDialog(PayActivity activity, int payType, PayConfig config,
			OrderInfo orderInfo, RoleInfo roleInfo, PaymentInfo paymentInfo) {
		super(activity, payType);
		this.orderInfo = orderInfo;
		this.roleInfo = roleInfo;
		this.paymentInfo = paymentInfo;
		this.payConfig = config;
	}

	@Override
	public void onClick(View v) {
		// Only the confirm button reacts. The loading dialog shown here is dismissed in
		// onPostExecute.
		if (v.getId() == ResUtil.getId(activity, "mqaw_paydetail_confirm")) {
			MessageUtil.recordPayType(activity, payType);
			loadingDialog = DialogHelper.showLoading(activity);
			requestPay();
		}

	}

	public void bindClickListener() {
		confirmButton.setOnClickListener(this);
	}


	/**
	 * Success needs both code "0" and message "success"; every other case, including a null
	 * result, gets status "-1" and a fail toast. For example, code "0" with message "fail" gives
	 * status "-1", but a poller is still started.
	 */
	public ResultCallback payCallback = new ResultCallback() {

		@Override
		public void onResult(PayResult result) {
			if (result != null) {
				if (!StringUtils.isEmpty(result.getCode()) && result.getCode().equals("0")) {
					ChargeResult chargeResult = new ChargeResult();
					try {
						chargeResult.setOrderId(payOrderId);
						chargeResult.setPaymentId(paymentInfo.getPaymentId());
						chargeResult.setDesc(result.getMessage());

						// Here the outcome depends on the result text; a missing text counts as a
						// failure.
						if ("success".equalsIgnoreCase(result.getMessage())) {
							chargeResult.setStatusCode("0");
							// 构造回调数据
							PaymentCallbackInfo callbackInfo = new PaymentCallbackInfo();
							callbackInfo.statusCode = 0;
							callbackInfo.money = amount;
							callbackInfo.desc = activity.getResources()
									.getString(
											ResUtil.getStringId(activity,
													"mqaw_pay_success_des"));
							activity.callback(callbackInfo);

						} else {
							chargeResult.setStatusCode("-1");
							showMessage(activity.getResources().getString(
											ResUtil.getStringId(activity,
													"mqaw_pay_fail")));
						}
					} catch (Exception e) {
					}

					// Started after the try block, so the poller runs even when filling in the
					// result threw partway.
					new PayResultPoller(activity, pay, chargeResult).start();

				} else {
					ChargeResult chargeResult = new ChargeResult();
					try {
						chargeResult.setOrderId(payOrderId);
						chargeResult.setPaymentId(paymentInfo.getPaymentId());
						chargeResult.setDesc(result.getMessage());

						chargeResult.setStatusCode("-1");
						showMessage(activity.getResources().getString(
										ResUtil.getStringId(activity,
												"mqaw_pay_fail")));
					} catch (Exception e) {
					}
					new PayResultPoller(activity, pay, chargeResult).start();

				}
			} else {
				String content = MessageUtil.getString(
						activity,
						ResUtil.getStringId(activity, "mqaw_pay_fail"));
				ChargeResult chargeResult = new ChargeResult();
				try {
					chargeResult.setOrderId(payOrderId);
					chargeResult.setPaymentId(paymentInfo.getPaymentId());
					chargeResult.setDesc(content);
					chargeResult.setStatusCode("-1");
					showMessage(content);
				} catch (Exception e) {
				}

				new PayResultPoller(activity, pay, chargeResult).start();

			}
		}

	};

	/**
	 * Expects msg.obj to be non-null, since toString is called on it at once. The match is
	 * case-insensitive: "SUCCESS" gives status "0" and a success callback.
	 */
	public Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {

			Logger.d(msg.obj.toString());
			ChargeResult chargeResult = new ChargeResult();
			chargeResult.setOrderId(payOrderId);
			chargeResult.setPaymentId(paymentInfo.getPaymentId());

			String obj = msg.obj.toString();
			chargeResult.setDesc(obj);
			if (obj.equalsIgnoreCase("success")) {
				chargeResult.setStatusCode("0");
				// 构造回调数据
				PaymentCallbackInfo callbackInfo = new PaymentCallbackInfo();
				callbackInfo.statusCode = 0;
				callbackInfo.money = amount;
				callbackInfo.desc = activity.getResources().getString(
						ResUtil.getStringId(activity, "mqaw_pay_success_des"));
				activity.callback(callbackInfo);
			} else {
				chargeResult.setStatusCode("-1");
				showMessage(activity.getResources().getString(
						ResUtil.getStringId(activity, "mqaw_pay_fail")));
			}

			// Like payCallback, every message ends by starting a poller, whatever the outcome.
			new PayResultPoller(activity, pay, chargeResult).start();


		}

	};

	@Override
	public void showMessage(String message) {
		MessageUtil.showMessage(activity, message);
	}

	@Override
	public void reload() {
		// Reloading only rebinds the confirm click listener.
		bindClickListener();
	}

	/**
	 * Registers with proxy 23 through payInit and then requests payment straight away. The
	 * listener's three methods are empty, so the init outcome does not affect the flow.
	 */
	public void startWeChatPay() {
		MessageUtil.recordPayType(activity, payType);
		loadingDialog = DialogHelper.showLoading(activity);
		// 初始化
		wxAppId = "YOUR_WECHAT_APP_ID";
		SdkProxy m = SdkRegistry.getInstance().getProxy(23);
		m.payInit(this.activity, "YOUR_WECHAT_APP_ID", new SubPayResultListener() {
			@Override
			public void onSuccess(SubResult subBean) {

			}

			@Override
			public void onFailed(SubResult subBean) {

			}

			@Override
			public void onCancele(String pType) {

			}
		});

		requestPay();
	}

	public AsyncTaskBase<ChargeResponse> payTask = null;

	/**
	 * Any exception thrown while building or starting the task is caught here and shown as the
	 * generic pay-fail toast.
	 */
	public void requestPay() {
		try {
			payTask = new AsyncTaskBase<ChargeResponse>() {
				@Override
				public void onCancelled() {

				}

				@Override
				public Activity getActivity() {
					return activity;
				}

				@Override
				public ChargeResponse doInBackground() {
					// Copies order and payment fields into a new Pay and records the amount for
					// later success callbacks.
					pay = new Pay();
					pay.setExtra(orderInfo.getCallBackInfo());
					pay.setChannel(payType);
					pay.setOrderId(orderInfo.getGoodsID());
					pay.setAppId(orderInfo.getGoodsName());
					pay.setSign(orderInfo.getCpOrderID());
					pay.setPayType(orderInfo.getCount());
					pay.setMoney(paymentInfo.getDiscount());
					pay.setFee(orderInfo.getAmount());
					amount = orderInfo.getAmount();
                    // The role's server, name, id, levels and power are packed into OrderParams,
                    // with the fixed label "order".
                    OrderParams testRoleInfo = new OrderParams(roleInfo.getServerID(),
                            roleInfo.getServerName(), roleInfo.getGameRoleName(),
                            roleInfo.getGameRoleID(), roleInfo.getGameRoleLevel(),
                            roleInfo.getVipLevel(), "order",
                            roleInfo.getRolePower());
					// A null return reaches onPostExecute and is shown as a network error.
					return ApiRequest.getInstance(activity).requestWeixinCharge(pay, testRoleInfo, payConfig);
				}

				@Override
				public void onPostExecute(ChargeResponse chargeResponse) {
					// Default text, kept when statusCode is 0 but prepayId is empty, or when a
					// nonzero statusCode comes with a null or empty message.
					String message = activity
							.getResources()
							.getString(
									ResUtil.getStringId(
											activity,
											"mqaw_pay_paylist_fail"));
					// Only statusCode 0 with a non-empty prepayId returns early. Every other path
					// falls through to dismiss the loading dialog and show the chosen message.
					if (chargeResponse != null) { // 成功获取返回数据
						if (chargeResponse.statusCode == 0) {
							// 返回正常，获取订单号
							payOrderId = chargeResponse.orderId;
							if (!StringUtils.isEmpty(chargeResponse.prepayId)) {
								// 关闭加载弹出框
								DialogHelper.dismiss(loadingDialog);

								JSONObject payJson = new JSONObject();
								try {
                                    payJson.put("appId",
                                            chargeResponse.appId);
                                    payJson.put("partnerId",
                                            chargeResponse.partnerId);
                                    payJson.put("prepayId",
                                            chargeResponse.prepayId);
                                    payJson.put("nonceStr",
                                            chargeResponse.nonceStr);
                                    payJson.put("timeStamp",
                                            chargeResponse.timeStamp);
                                    payJson.put("packageValue",
                                            chargeResponse.packageValue);
                                    payJson.put("sign", chargeResponse.sign);
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
								// If a put fails, only its stack trace is printed, and the keys
								// already added stay in the string.
								String pay_info = payJson.toString();

								SdkProxy m = SdkRegistry.getInstance().getProxy(23);
								// When the proxy is not loaded, failure is reported at once. The
								// order is still recorded below and the activity finished.
								if (!m.loaded) {
									activity.callbackFaild();
								} else {
									// On success the game callback fires before the poller starts.
									// On failure a poller runs and a toast is shown. A cancel
									// shows a toast and reports failure but starts no poller.
									m.pay(activity, chargeResponse.orderId, pay_info, new SubPayResultListener() {
										@Override
										public void onSuccess(SubResult subBean) {
											PaymentCallbackInfo callbackInfo = new PaymentCallbackInfo();
											callbackInfo.statusCode = 0;
											// Reads the amount from orderInfo rather than the
											// amount field; both come from orderInfo.getAmount().
											callbackInfo.money = orderInfo.getAmount();
											callbackInfo.desc = activity.getResources().getString(
													ResUtil.getStringId(activity, "mqaw_pay_success_des"));
											activity.callback(callbackInfo);

											ChargeResult chargeResult = new ChargeResult();
											chargeResult.setOrderId(chargeResponse.orderId);
											chargeResult.setPaymentId(paymentInfo.getPaymentId());
											chargeResult.setResultCode(subBean.getResultCode());
											chargeResult.setStatusCode("0");

											new PayResultPoller(activity, pay, chargeResult).start();
										}

										@Override
										public void onFailed(SubResult subBean) {
											ChargeResult chargeResult = new ChargeResult();
											chargeResult.setOrderId(chargeResponse.orderId);
											chargeResult.setPaymentId(paymentInfo.getPaymentId());
											chargeResult.setResultCode(subBean.getResultCode());
											chargeResult.setStatusCode("-1");
											new PayResultPoller(activity, pay, chargeResult).start();
											showMessage(activity.getResources().getString(
													ResUtil.getStringId(activity, "mqaw_pay_fail")));
											activity.callbackFaild();
										}

										@Override
										public void onCancele(String pType) {
											showMessage(activity.getResources().getString(
													ResUtil.getStringId(activity, "mqaw_pay_cancel")));
											activity.callbackFaild();
										}
									});
								}

								// Written after the proxy branch no matter which way it went, with
								// the local user id and the order, role and goods details.
								OrderDbHelper.OrderRecord order = new OrderDbHelper.OrderRecord();
								order.orderId = chargeResponse.orderId;
								order.money = pay.getMoney();
								order.paymentId = payType;
								order.userId = DeviceInfo2.getUserId(activity);
								order.serverId = roleInfo.getServerID();
								order.roleId = roleInfo.getGameRoleID();
								order.goodsId = orderInfo.getGoodsID();
								order.goodsName = orderInfo.getGoodsName();
								// The count is turned into text by appending an empty string.
								order.goodsCount = orderInfo.getCount() + "";
								order.cpOrderId = orderInfo.getCpOrderID();
								payRecorder = new OrderDbHelper(activity);
								payRecorder.insertOrder(order);

								// Finishing and then returning skips the shared dismiss and toast
								// at the end of onPostExecute.
								if (activity != null) {
									activity.finish();
								}

								return;
							}
						} else {
							String error = chargeResponse.message;
							if (error != null && !"".equals(error)) {
								message = chargeResponse.message;
							}
						}
					} else {
						message = MessageUtil.getString(
								activity,
								ResUtil.getStringId(activity,
										"mqaw_netwrok_error"));
					}
					// Reached on every path except the early return, so the loading dialog is
					// closed before the message shows.
					DialogHelper.dismiss(loadingDialog);
					showMessage(message);
				}
			};
			payTask.execute();
		} catch (Exception e) {
			e.printStackTrace();
			MessageUtil.showMessage(activity, activity.getResources().getString(
					ResUtil.getStringId(activity, "mqaw_pay_fail")));
		}
	}

	/**
	 * Returns one 32-character lowercase hex MD5 for each signature, in array order. It returns
	 * null when the context or package manager is null, when there are no signatures, or when any
	 * exception is thrown, such as an unknown package name.
	 */
	public static String[] getSignatureMd5s(Context c, String pkgName) {
		try {
			if (c == null || c.getPackageManager() == null) {
				return null;
			}
			Signature[] ss = c.getPackageManager().getPackageInfo(pkgName,
					PackageManager.GET_SIGNATURES).signatures;
			if (ss == null || ss.length <= 0) {
				return null;
			}
			String[] sss = new String[ss.length];
			int i = 0;
			for (Signature s : ss) {
				// A new digest instance for each signature keeps each hash separate.
				MessageDigest md5 = MessageDigest.getInstance("MD5");
				md5.update(s.toByteArray());
				sss[i] = toHexString(md5.digest());
				i++;
			}
			return sss;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Writes two hex characters per byte, high nibble first; a null or empty array gives "".
	 * Masking before the shift keeps negative bytes in range: byte -91 (0xA5) gives (0xA5 & 0xf0)
	 * >> 4 = 10 → "a", then 0xA5 & 0x0f = 5 → "5", so the result is "a5".
	 */
	public static String toHexString(byte[] byteArray) {
		final String[] hexDigits = {"0", "1", "2", "3", "4", "5", "6", "7",
				"8", "9", "a", "b", "c", "d", "e", "f"};
		final StringBuilder hexString = new StringBuilder();
		if (byteArray != null && byteArray.length > 0) {
			for (final byte element : byteArray) {
				hexString.append(hexDigits[(element & 0xf0) >> 4]);
				hexString.append(hexDigits[element & 0x0f]);
			}
		}
		return hexString.toString();
	}
}
