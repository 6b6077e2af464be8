/*
 * An Android activity that fetches the payment methods for one order and sends the payer to a
 * payment handler, then reports the outcome to a static listener. start stores the listener and
 * launches the activity with the order and role as extras. onCreate reads them back and either
 * starts a PayOrderPresenter task, when CloudGameManager.ready is set, or runs PayListTask.
 * PayListTask's onPostExecute parses the reply and stores chargeLists, activityCoupons and
 * chargeStyleRespResult, which success and initView then read. Every exit goes through finish. The
 * listener gets onSuccess from callbackSuccess, and onFailed from callbackFaild or onBackPressed.
 */
package com.cyvalio.sdk.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.cyvalio.sdk.basecommon.common.utils.BroadcastUtils;
import com.cyvalio.sdk.basecommon.common.utils.Logger;
import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.basecommon.mui.dialog.WaitingLoadDialog;
import com.cyvalio.sdk.core.model.ApiResponse;
import com.cyvalio.sdk.core.data.OrderParams;
import com.cyvalio.sdk.core.charge.ChargeStyle;
import com.cyvalio.sdk.core.charge.ChargeStyleResp;
import com.cyvalio.sdk.core.charge.PaymentCallbackInfo;
import com.cyvalio.sdk.core.charge.PaymentInfo;
import com.cyvalio.sdk.core.config.PayConfig;
import com.cyvalio.sdk.core.dialog.DialogManager;
import com.cyvalio.sdk.core.login.ApiRequest;
import com.cyvalio.sdk.core.login2.LoginManager;
import com.cyvalio.sdk.core.login2.RealNameDialog;
import com.cyvalio.sdk.core.manager.PayOrderPresenter;
import com.cyvalio.sdk.core.manager.CloudGameManager;
import com.cyvalio.sdk.core.paydialog.PayDialog;
import com.cyvalio.sdk.core.paypages.PayView;
import com.cyvalio.sdk.core.pay2.PayListHandler;
import com.cyvalio.sdk.core.pay2.WebPayHandler;
import com.cyvalio.sdk.core.pay3.PayFlow;
import com.cyvalio.sdk.core.dialog.MessageDialog;
import com.cyvalio.sdk.core.util.AsyncTaskBase;
import com.cyvalio.sdk.core.util.JsonUtil;
import com.cyvalio.sdk.entity.OrderInfo;
import com.cyvalio.sdk.entity.RoleInfo;
import com.cyvalio.sdk.listener.PayResultListener;
import com.cyvalio.sdk.v2.widget.dialog.materialdialog.DialogAction;
import com.cyvalio.sdk.v2.widget.dialog.materialdialog.MaterialDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * pay 页面
 * 
 */
public class PayActivity extends Activity implements View.OnClickListener {
	public Dialog dialog;
	public OrderInfo orderInfo;
	public RoleInfo roleInfo;
	/**
	 * Intent extra keys shared by start and onCreate. The values go through getSerializableExtra,
	 * so they must be Serializable.
	 */
	public static final String EXTRA_CP_ORDER_PARAM = "cp_order_param";
	public static final String EXTRA_ROLE_INFO_PARAM = "role_info_param";

	/**
	 * Static, so one listener is shared by every instance. Each start call replaces it, including
	 * for an instance that is still open.
	 */
	private static PayResultListener listener;
	private Activity mContext;
	private PayView payView;
	/**
	 * Filled by onPostExecute just before success runs, which looks up payment ids in it.
	 */
	public List<PaymentInfo> chargeLists;
	public List<PayConfig> activityCoupons;
	private ChargeStyle chargeStyle;
	public ChargeStyleResp chargeStyleRespResult;
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("showLoadingDialog", "onDestroyActivity:"+this);
		Logger.e("pay Activity finished ooooooooo");
	}

	/**
	 * A null or empty msg falls back to the default text. Both buttons go through onBackPressed,
	 * so the listener receives the mqaw_pay_cancel message, not mqaw_pay_fail.
	 */
	private void fail(String msg) {
		String content = null;
		if (StringUtils.isEmpty(msg)) {
			content = "获取支付方式失败。";
		}else{
			content=msg;
		}
		dialogTipView = new MessageDialog(this, content);
		dialogTipView.getPositiveButton().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogTipView.cancel();
						PayActivity.this.onBackPressed();
					}
				});
		dialogTipView.getNegativeButton().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogTipView.cancel();
						PayActivity.this.onBackPressed();
					}
				});
		dialogTipView.show();
	}

	/**
	 * A positive value is a payment id to open directly. For example, 10 opens the web pay
	 * handler. Zero or less shows the full list unless CloudGameManager.ready is set.
	 */
	private void success(int isShowList) {
		if (isShowList > 0) {
			boolean findPayId=false;
			// The break at the end of the matching branch stops at the first entry with this id,
			// so any later duplicate id is ignored.
			for (PaymentInfo pi : chargeLists) {
				if (pi.getPaymentId() == isShowList) {
					findPayId=true;
					switch (pi.getPaymentId()) {
					case 21:
						PayDialog alipayHandler=new PayDialog((PayActivity) mContext, pi.getPaymentId(), null, orderInfo, roleInfo, pi);
						alipayHandler.startPay();;
						break;
					case 10:
						WebPayHandler webPayHandler=new WebPayHandler((PayActivity) mContext, pi.getPaymentId(), orderInfo, roleInfo, pi);
						webPayHandler.startPay();
						break;
					case 11:
						PayListHandler payListHandler=new PayListHandler((PayActivity) mContext, pi.getPaymentId(), orderInfo, roleInfo, pi);
						payListHandler.openPayList();
						break;
					// Any id other than 21, 10 or 11 goes to the PayFlow singleton, with null as
					// its second and last arguments.
					default:
						PayFlow.getInstance().startPay((PayActivity) mContext,
								null, orderInfo, roleInfo, pi, null);
						
						break;
					}
					break;
				}
			}
			// A positive id missing from chargeLists shows a tip whose buttons call callbackFaild.
			if(!findPayId){
				showFailDialogTip(mContext.getResources().getString(ResUtil.getStringId(mContext, "mqaw_pay_paylist_fail"))+"(-m9)");
			}
		}else{
			// When ready is set the activity closes with no view. finish itself does not call the
			// listener.
			if(CloudGameManager.ready){
				finish();
			}else{
				initView();
			}
		}
	}

	private PayListTask payListTask;

	public static void start(Context context, OrderInfo cpOrderParam,
			RoleInfo roleInfoParam, PayResultListener l) {
		Intent intent = new Intent();
		listener = l;
		intent.putExtra(EXTRA_CP_ORDER_PARAM, cpOrderParam);
		intent.putExtra(EXTRA_ROLE_INFO_PARAM, roleInfoParam);
		// Needed because context may not be an Activity, and Android requires a new task when
		// starting an activity from such a context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, PayActivity.class);
		context.startActivity(intent);
	}

	/**
	 * A null or empty array gives null rather than an empty list. onPostExecute treats both the
	 * same way.
	 */
	private List<PaymentInfo> getChargeLists(PaymentInfo[] allcharge) {

		if (allcharge == null||allcharge.length == 0) {
			return null;
		}

		List<PaymentInfo> chargeLists = new ArrayList<PaymentInfo>();

		for (PaymentInfo c : allcharge) {
			chargeLists.add(c);
		}

		return chargeLists;
	}

	/**
	 * Replaces the content with a PayView built from the parsed reply. The back icon is routed to
	 * onClick.
	 */
	private void initView() {
		payView = new PayView(this, chargeStyleRespResult , chargeLists, activityCoupons);
		setContentView(payView);
		payView.getBackIv().setOnClickListener(this);
	}

	public class PayListTask extends AsyncTaskBase<String> {
		@Override
		public Activity getActivity() {
			return PayActivity.this;
		}

		@Override
		public String doInBackground() {
			Logger.d("获取支付列表");
			// roleInfo comes from the intent extras and must be non-null here. The fixed "order"
			// value is passed through unchanged.
			OrderParams params = new OrderParams(
					roleInfo.getServerID(), roleInfo.getServerName(),
					roleInfo.getGameRoleName(), roleInfo.getGameRoleID(),
					roleInfo.getGameRoleLevel(), roleInfo.getVipLevel(),
					"order",roleInfo.getRolePower());
		
			return ApiRequest.getInstance(mContext).getPayList(chargeStyle,
					orderInfo, params);
		}

		@Override
		public void onPostExecute(String result) {
			// Dismissed first so that every later path, including the early return, leaves no
			// spinner showing.
			WaitingLoadDialog.dismissLoadingDialog();
			// When set, the result is dropped, and neither a dialog nor a listener call follows.
			if (isCancelDialog) {
				return;
			}
			// Holds the default failure text. Only a non-empty server msg with a non-zero code
			// replaces it.
			StringBuffer sb = new StringBuffer(mContext.getResources().getString(
					ResUtil.getStringId(mContext,
							"mqaw_pay_paylist_fail")));
			if (!StringUtils.isEmpty(result)) {
				ApiResponse response = (ApiResponse) JsonUtil
						.fromJson(ApiResponse.class, result);
				
				// Code 0 means success. The same string is then parsed a second time as
				// ChargeStyleResp.
				if (response != null && response.code == 0) {
					chargeStyleRespResult= (ChargeStyleResp) JsonUtil.fromJsonData(ChargeStyleResp.class, result);
					// A missing object or empty charge-list text falls through. Because the code
					// is 0, the check below is skipped, and fail shows the default text.
					if(chargeStyleRespResult==null || StringUtils.isEmpty(chargeStyleRespResult.getChargeLists())){
					}else {
						activityCoupons=chargeStyleRespResult.getStyleItems();
						Logger.print_red(chargeStyleRespResult.getChargeLists());
						List<PaymentInfo> lists = getChargeLists((PaymentInfo[]) JsonUtil
								.parseArray(PaymentInfo.class,chargeStyleRespResult.getChargeLists()));
						// A positive action takes priority over the list. 21 pays at once through
						// PayDialog, using a built PaymentInfo whose discount is the order amount.
						// 22 does the same after a confirm. Any other value only shows
						// response.content. Every branch returns, leaving the activity open with
						// no list view.
						if(response.action > 0){
							if(response.action == 21) {
								//去充值
								PaymentInfo pi=new PaymentInfo();
								pi.setDiscount(orderInfo.getAmount());
								pi.setPaymentId(21);
								PayDialog alipayHandler =new PayDialog((PayActivity) mContext, pi.getPaymentId(), null, orderInfo, roleInfo, pi);
								alipayHandler.startPay();
							}else if(response.action == 22) {
								// confirm first, then pay
								new MaterialDialog.Builder(mContext).content(response.content)
										.positiveText(mContext.getResources().getString(ResUtil.getStringId(mContext, "mqaw_confirm"))).negativeText("")
										.cancelable(false)
										.onPositive(new MaterialDialog.SingleButtonCallback() {
											@Override
											public void onClick(MaterialDialog dialog, DialogAction which) {
												PaymentInfo pi=new PaymentInfo();
												pi.setDiscount(orderInfo.getAmount());
												pi.setPaymentId(21);
												PayDialog alipayHandler =new PayDialog((PayActivity) mContext, pi.getPaymentId(), null, orderInfo, roleInfo, pi);
												alipayHandler.startPay();
											}
										}).show();
							}
							else{
								new MaterialDialog.Builder(mContext).content(response.content)
										.positiveText(mContext.getResources().getString(ResUtil.getStringId(mContext, "mqaw_confirm"))).negativeText("")
										.cancelable(false).show();
							}
							return;
						}
						// A non-empty list is stored, and resultCode then picks a direct payment
						// id or the full list. An empty list falls through to fail with the
						// default text.
						if (lists!= null &&lists.size()!=0) {
							if (chargeStyleRespResult != null) {
								PayActivity.this.chargeLists=lists;
								success(chargeStyleRespResult.getResultCode());
							}
							return;
						}
					}
				}
				// For a non-zero code, a non-empty msg replaces the default text. If action is
				// also positive, a RealNameDialog opens on LoginManager's activity, other dialogs
				// are dismissed and this activity reports a cancel. An empty msg keeps the default
				// text and ignores action.
				if(response!=null && response.code != 0){
					String errorMsg = response.msg;
					if (errorMsg != null && errorMsg.length() != 0) {
						sb.delete(0, sb.length());
						sb.append(response.msg);
						if(response.action>0){
							RealNameDialog.getInstance().show(LoginManager.getInstance().getActivity(), response.content, response.action, new RealNameDialog.ResultCallback() {
								@Override
								public void onResult(boolean isRealNameSucess, boolean isAdult) {
								}
							});
							DialogManager.getInstance().dismissAll();
							 onBackPressed();
							return;
						}
					}
				}
			}
			fail(sb.toString());
		}

		@Override
		public void onCancelled() {
		}
	}

	public void showFailDialogTip(final String message){
		// Wrapped in runOnUiThread so callers on any thread can use it. Its buttons call
		// callbackFaild, so the listener gets the mqaw_pay_fail message.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				WaitingLoadDialog.dismissLoadingDialog();
				dialogTipView = new MessageDialog(PayActivity.this, message);
				dialogTipView.getPositiveButton().setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialogTipView.cancel();
								callbackFaild();
							}
						});
				dialogTipView.getNegativeButton().setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialogTipView.cancel();
								callbackFaild();
							}
						});
				dialogTipView.show();
			}
		});
	}
	/**
	 * Shows the success toast, then reports success to the listener through callbackSuccess.
	 */
	public void callback(final PaymentCallbackInfo result) {
		WaitingLoadDialog.dismissLoadingDialog();
		showToastMsg(getResources().getString(
				ResUtil.getStringId(PayActivity.this, "mqaw_pay_success")));
		callbackSuccess();
	}
	/**
	 * The listener is optional. The activity finishes whether or not one is set.
	 */
	public void callbackSuccess() {
		WaitingLoadDialog.dismissLoadingDialog();
		String msg = getResources().getString(
				ResUtil.getStringId(PayActivity.this, "mqaw_pay_success"));
		if (listener != null) {
			listener.onSuccess(msg);
		}
		finish();
	}
	
	/**
	 * Shared by fail and showFailDialogTip, and each call replaces it. The click handlers read the
	 * field at click time, so they cancel whichever dialog it holds then.
	 */
	private MessageDialog dialogTipView;
	public void showToastMsg(final String msg){
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// A duration of 0 equals Toast.LENGTH_SHORT.
				Toast.makeText(PayActivity.this, msg, 0).show();
			}
		});
	}
	/**
	 * Same shape as callbackSuccess but calls onFailed with the mqaw_pay_fail message.
	 */
	public void callbackFaild() {
		String msg = getResources().getString(
				ResUtil.getStringId(PayActivity.this, "mqaw_pay_fail"));
		if (listener != null) {
			listener.onFailed(msg);
		}
		finish();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Uses reflection on Activity's private mActivityInfo to set the orientation to unspecified.
	 * Any exception is printed and returns false, leaving the orientation unchanged.
	 */
	private boolean fixOrientation() {
		try {
			Field field = Activity.class.getDeclaredField("mActivityInfo");
			field.setAccessible(true);
			ActivityInfo o = (ActivityInfo) field.get(this);
			o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
			field.setAccessible(false);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	private boolean isTranslucentOrFloating() {
		boolean isTranslucentOrFloating = false;
		try {
			// Reads the internal Window styleable array and calls ActivityInfo's hidden static
			// isTranslucentOrFloating. Any failure leaves false, so onCreate then skips
			// fixOrientation.
			int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
			final TypedArray ta = obtainStyledAttributes(styleableRes);
			Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
			m.setAccessible(true);
			isTranslucentOrFloating = Boolean.parseBoolean(String.valueOf(m.invoke(null, ta)));
			ta.recycle();
			m.setAccessible(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isTranslucentOrFloating;
	}

	@SuppressLint("NewApi") @Override
	public void onCreate(Bundle savedInstanceState) {
		//fix 8.0横屏切换
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
			if (isTranslucentOrFloating()) {
				fixOrientation();
			}
		}
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//全面屏
		if (Build.VERSION.SDK_INT >= 28) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
			getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		}
		mContext = this;
		Intent intent = getIntent();
		chargeStyle = new ChargeStyle();
		orderInfo = (OrderInfo) intent
				.getSerializableExtra(PayActivity.EXTRA_CP_ORDER_PARAM);
		roleInfo = (RoleInfo) intent
				.getSerializableExtra(PayActivity.EXTRA_ROLE_INFO_PARAM);
		//查询订单
		if(CloudGameManager.ready){
			new PayOrderPresenter(this,CloudGameManager.getInstance().getCount(),orderInfo,roleInfo).startOrderTask();;
		}else{
			payListTask = new PayListTask();
			payListTask.execute();
		}

	}
	
	@Override
    public void onPause() {
        super.onPause();
    }
	private boolean isCancelDialog = false;
	@Override
	public void onBackPressed() {
		// Does not call super. It reports mqaw_pay_cancel through onFailed and finishes. The fail
		// dialog's buttons also end here.
		String msg = getResources().getString(
				ResUtil.getStringId(mContext, "mqaw_pay_cancel"));
		if (listener != null) {
			listener.onFailed(msg);
		}
		finish();
	}

	@Override
	public void onClick(View v) {

		// Two independent checks: either back view id counts as a cancel.
		if (v.getId() == ResUtil.getId(mContext, "mqaw_pay_back")) {
			PayActivity.this.onBackPressed();
		}
		if (v.getId() == ResUtil.getId(mContext, "mqaw_account_base_back")) {
			onBackPressed();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every child-activity result as a broadcast limited to this app's package. It
		// carries requestCode, resultCode and, when present, every extra of data.
		Intent intent=new Intent(BroadcastUtils.getAction(mContext, ".pay_activity_result_broadcast"));
		intent.setPackage(mContext.getPackageName());
		intent.putExtra("requestCode", requestCode);
		intent.putExtra("resultCode", resultCode);
		// a cancelled child activity may return no data
		if (data != null) {
			intent.putExtras(data);
		}
		mContext.sendBroadcast(intent);
	}
	
	@Override
	public void finish() {
		// Releases the loading dialog tied to this activity before finishing. Every path out of
		// the activity calls this override.
		WaitingLoadDialog.activityDestroy(PayActivity.this);
		Log.d("showLoadingDialog", "finishActivity:"+this);
		super.finish();
	}
}
