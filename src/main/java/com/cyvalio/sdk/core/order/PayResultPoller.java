/*
 * Reports a finished charge to the server on its own thread through ApiRequest.returnChargeResult.
 * When the reply parses with code 0, it broadcasts the Pay and ChargeResult to receivers in the
 * app's own package.
 */
package com.cyvalio.sdk.core.order;

import android.content.Context;
import android.content.Intent;

import com.cyvalio.sdk.basecommon.common.utils.BroadcastUtils;
import com.cyvalio.sdk.basecommon.sub.entity.SubResult;
import com.cyvalio.sdk.core.charge.ChargeResult;
import com.cyvalio.sdk.core.charge.Pay;
import com.cyvalio.sdk.core.charge.TelecomPay;
import com.cyvalio.sdk.core.login.ApiRequest;
import com.cyvalio.sdk.core.model.ApiResponse;
import com.cyvalio.sdk.core.util.JsonUtil;

/**
 * 支付结果同步到cp
 *
 */
public class PayResultPoller extends Thread {

	public Pay payParams;
	public TelecomPay queryParams;
	public ChargeResult chargeResult;
	public Context context;
	public SubResult result;

	public PayResultPoller(Context context, Pay payParams, ChargeResult chargeResult) {
		this.payParams = payParams;
		this.chargeResult = chargeResult;
		this.context = context;
	}

	/**
	 * Also takes the TelecomPay query parameters; the other constructor leaves queryParams null,
	 * and run passes it to the request either way.
	 */
	public PayResultPoller(Context context, Pay payParams, ChargeResult chargeResult, TelecomPay queryParams) {
		this.payParams = payParams;
		this.chargeResult = chargeResult;
		this.queryParams = queryParams;
		this.context = context;
	}
	
	@Override
	public void run() {
		boolean success = false;
		int count = 0;
		// Makes at most two requests. A first failure sleeps 60 s and sets count to 1, and a
		// second failure sleeps again, sets count to 2 and ends the loop with no broadcast, about
		// 120 s in all.
		while (!success) {
			ApiResponse pr = (ApiResponse) JsonUtil
					.fromJson(ApiResponse.class,
							ApiRequest.getInstance(context).returnChargeResult(payParams, chargeResult, queryParams));
			if (pr != null && pr.code == 0) {
				success = true;
				Intent intent = new Intent(BroadcastUtils.getAction(context, ".pay_result_broadcast"));
				// setPackage limits delivery to receivers inside this app's package.
				intent.setPackage(context.getPackageName());
				intent.putExtra("pay",payParams);
				intent.putExtra("chargeResult", chargeResult);
				context.sendBroadcast(intent);
			} else {
				try {
					Thread.sleep(60 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				count++;
				if (count == 2) {
					success = true;
				}
			}
		}
	}
}
