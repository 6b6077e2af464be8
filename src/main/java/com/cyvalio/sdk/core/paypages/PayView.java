/*
 * Payment page that lists the methods for an order, lets the user pick one plus an optional
 * coupon, and starts the payment. The constructor runs initViews, which picks the best usable
 * coupon and the default method. setSelectActivityCoupon and row taps in PayTypeAdapter both lead
 * to updatePayTypes, which marks the chosen PaymentInfo, refreshes the header and pay-button text,
 * and rebuilds the list adapter. The pay button resolves selectedPayId to a PaymentInfo and may
 * ask for confirmation; startPayment then applies the coupon and dispatches by id to one of
 * several payment handlers.
 */
package com.cyvalio.sdk.core.paypages;

import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.core.balancepay.BalancePayTask;
import com.cyvalio.sdk.core.config.PayConfig;
import com.cyvalio.sdk.core.dialog.ConfirmDialogBuilder;
import com.cyvalio.sdk.core.dialog.DialogManager;
import com.cyvalio.sdk.core.util.MessageUtil;
import com.cyvalio.sdk.core.page.BasePage;
import com.cyvalio.sdk.core.dialog.MessageDialog;
import com.cyvalio.sdk.core.pay.PayConfirmDialog;
import com.cyvalio.sdk.core.paydialog.PayDialog;
import com.cyvalio.sdk.core.pay2.PayListHandler;
import com.cyvalio.sdk.core.charge.ChargeStyleResp;
import com.cyvalio.sdk.core.charge.PaymentInfo;
import com.cyvalio.sdk.core.util.HtmlTagHandler;
import com.cyvalio.sdk.core.util.HtmlUtil;
import com.cyvalio.sdk.core.util.MathUtil;
import com.cyvalio.sdk.core.pay3.PayFlow;
import com.cyvalio.sdk.core.pay5.PayOrderDialog;
import com.cyvalio.sdk.pay.PayActivity;
import com.cyvalio.sdk.v2.widget.textview.supertextview.SuperButton;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class PayView extends BasePage {

	public PayActivity activity;
	public ListView payTypeList;
	public PayTypeAdapter payTypeAdapter;
	public TextView productNameView;
	public FrameLayout backView;
	public MessageDialog dialog;

	public List<PaymentInfo> payTypes;
	public List<PayConfig> coupons;
	public PayConfig selectedCoupon;
	public SuperButton payButton;
	/**
	 * An id of 0 or less means no method is chosen, and the pay button checks for this before
	 * paying.
	 */
	public int selectedPayId = 0;
	public ChargeStyleResp payConfig;
	public TextView couponAmountView;
	public RelativeLayout couponLayout;
	/**
	 * Keyed by object identity, so two PaymentInfo objects that compare equal still keep separate
	 * base prices.
	 */
	private final Map<PaymentInfo, Double> basePrices = new IdentityHashMap<PaymentInfo, Double>();

	/**
	 * Returns the price that startPayment recorded first, or the item's current discount if no
	 * payment has been attempted for it yet. updatePayTypes reads prices through this method too,
	 * so the button never shows the coupon taken off twice.
	 */
	private double basePrice(PaymentInfo info) {
		Double p = basePrices.get(info);
		return p != null ? p : info.getDiscount();
	}

	public PayView(PayActivity activity, ChargeStyleResp payConfig, List<PaymentInfo> payTypes,
			List<PayConfig> coupons) {
		super(activity, ResUtil.getLayoutId(activity, "mqaw_pay_view"));
		this.activity = activity;
		this.payTypes = payTypes;
		this.coupons = coupons;
		this.payConfig = payConfig;
		// initViews runs inside the constructor, so coupons and payTypes must already be assigned
		// when it is called.
		initViews();
	}
	public FrameLayout getBackIv() {
		return backView;
	}

	public PayConfig getSelectActivityCoupon() {
		return selectedCoupon;
	}

	public int getSelectPayId() {
		return selectedPayId;
	}

	public void setBackIv(FrameLayout backIv) {
		this.backView = backIv;
	}

	/**
	 * The label shows the coupon title followed by its amount in red, or a fixed text when the
	 * coupon is null. The coupon is stored before updatePayTypes reprices the button and rebuilds
	 * the list.
	 */
	public void setSelectActivityCoupon(PayConfig selectActivityCoupon) {
		if (null != couponAmountView) {
			if (selectActivityCoupon != null) {
				String cpText = selectActivityCoupon.getTitle() + "<font color='red'>-"
						+ selectActivityCoupon.getAmount() + "元</font>";
				Spanned sp = Html.fromHtml(cpText);
				couponAmountView.setText(sp);
			} else {
				couponAmountView.setText("暂不使用优惠");
			}
		}

		this.selectedCoupon = selectActivityCoupon;
		updatePayTypes(selectedPayId, payTypes);
	}

	public void setSelectPayId(int selectPayId) {
		this.selectedPayId = selectPayId;
	}

	/**
	 * Sizes the list to its rows so that it does not scroll inside the page, assuming every row is
	 * as tall as row 0. The height is count times the row height, plus 50px for up to three rows
	 * or one extra row height above that. Example: 120px rows and 4 items give 480 + 120 = 600px.
	 */
	private void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		View item = adapter.getView(0, null, listView);
		item.measure(0, 0);
		totalHeight = item.getMeasuredHeight();
		int count = adapter.getCount();
		android.widget.LinearLayout.LayoutParams params = null;
		if (count <= 3)
			params = new android.widget.LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, totalHeight * count + 50);
		else if (count > 3)
			params = new android.widget.LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, totalHeight * count + totalHeight
							* 1);

		listView.setLayoutParams(params);
	}

	public final void initViews() {
		payTypeList = (ListView) findViewById(ResUtil.getId(activity,
				"mqaw_typeLV"));
		productNameView = (TextView) findViewById(ResUtil.getId(activity, "mqaw_pay_productNameTV"));
		couponLayout = (RelativeLayout) findViewById(ResUtil.getId(
				activity, "mqaw_pay_view_coupon_layout"));
		
		couponLayout
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CouponListDialog dialog = new CouponListDialog(activity,
								PayView.this, coupons);
						dialog.show();
					}
				});
				couponAmountView = (TextView) findViewById(ResUtil.getId(activity,
				"mqaw_pay_coupon_amount"));
		PayConfig cupAmount = null;
		// Picks the usable coupon (usable count above 0) with the highest amount, and on a tie the
		// earlier coupon stays. Example: amounts 5, 10 and 10, with the last one having usable
		// count 0, select the 10 listed second.
		if (coupons != null && coupons.size() > 0) {
			couponLayout.setVisibility(View.VISIBLE);
			for (PayConfig pc : coupons) {
				if (cupAmount == null) {
					if (pc.getUsableCount() > 0)
						cupAmount = pc;
				} else {
					if (pc.getAmount() > cupAmount.getAmount()
							&& pc.getUsableCount() > 0)
						cupAmount = pc;
				}
			}
		} else {
			couponLayout.setVisibility(View.GONE);
		}

		if (cupAmount != null) {
			setSelectActivityCoupon(cupAmount);
		}
		backView = (FrameLayout) findViewById(ResUtil.getId(activity,
				"mqaw_account_base_back"));
		payButton = (SuperButton) findViewById(ResUtil.getId(
				activity, "mqaw_pay_type_paybtn"));
		// The default id from MessageUtil replaces whatever setSelectActivityCoupon selected
		// above, and updatePayTypes then marks it as selected.
		selectedPayId = MessageUtil.getDefaultPayId(activity);
		updatePayTypes(selectedPayId, payTypes);

		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Finds the PaymentInfo whose id matches selectedPayId. If none matches, or the id
				// is 0 or less, a message asking the user to choose a method is shown instead of
				// paying.
				PaymentInfo foundPayInfo = null;
				for (PaymentInfo paymentInfo : payTypes) {
					if (paymentInfo.getPaymentId() == selectedPayId) {
						foundPayInfo = paymentInfo;
						break;
					}
				}
				final PaymentInfo selectedPayInfo = foundPayInfo;
				String paymentSel= activity.getResources().getString(ResUtil.getStringId(activity, "mqaw_pay_tip_select_method"));
				if (selectedPayId <= 0||selectedPayInfo==null) {// 提示选择支付方式
					dialog = new MessageDialog(activity, paymentSel);
					dialog.getPositiveButton().setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
					dialog.show();
				} else {
					String payConfirm= activity.getResources().getString(ResUtil.getStringId(activity, "mqaw_pay_confirm_submit"));
					String payPrompt= activity.getResources().getString(ResUtil.getStringId(activity, "mqaw_pay_tip_prompt"));						
					// Only a selected coupon with tip type "tip" asks for confirmation first. The
					// dialog message is payConfig's HTML help info when present, and confirming
					// starts the payment and then closes the dialog.
					if(selectedCoupon != null && !StringUtils.isEmpty(selectedCoupon.getTipType())&& selectedCoupon.getTipType().equals("tip")){
						//提示信息
						ConfirmDialogBuilder confirmDialog = new ConfirmDialogBuilder(activity);
						confirmDialog.setTitle(payPrompt).setConfirmText(payConfirm)
						.setConfirmListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								startPayment(selectedPayInfo);
								DialogManager.INSTANCE.dismissDialog();
							}
						});
						if(payConfig!=null&&!StringUtils.isEmpty(payConfig.getHelpInfo())){
							HtmlTagHandler tagHandler = new HtmlTagHandler(activity);
							CharSequence charSequence = HtmlUtil.fromHtml(payConfig.getHelpInfo(), tagHandler);
							confirmDialog.setMessage(charSequence);
						}
						
						DialogManager.INSTANCE.showDialog(confirmDialog, true);
						
					}else{
						startPayment(selectedPayInfo);
					}
				
					
				}
			}

		});
	}

	/**
	 * Price after the coupon is rounded to 2 decimals and floored at 0, then written back into the
	 * PaymentInfo held in payTypes; the coupon is always taken off the price first seen, so a
	 * repeated tap does not take it off again. Example: 30.5 - 10 = 20.5 continues below. 6 - 10
	 * gives 0, which switches the id to 19 and hands off to BalancePayTask.
	 */
	public final void startPayment(PaymentInfo selectedPayInfo){
		double cp = basePrice(selectedPayInfo);
		basePrices.put(selectedPayInfo, cp);
		// Writing the base price back first matters when the coupon was cleared after an earlier
		// attempt: the item then pays its full price instead of the reduced one written last time.
		selectedPayInfo.setDiscount(cp);
		if (selectedCoupon != null) {// 计算优惠金额
			cp = MathUtil.round(cp
					- selectedCoupon.getAmount(), 2);
			if (cp < 0) {
				cp = 0;
			}
			selectedPayInfo.setDiscount(cp);
			if (cp == 0) {// 走代金券支付
				selectedPayId = 19;
				selectedPayInfo.setPaymentId(selectedPayId);

				BalancePayTask cAPT = new BalancePayTask(
						activity, selectedPayId,
						selectedCoupon, activity.orderInfo, activity.roleInfo,
						selectedPayInfo);
				cAPT.start();

				return;
			}
		}
		// Ids not listed here, including 14 and 22, go to PayFlow.
		switch (selectedPayId) {
		// Each case gives a different handler the same order and role info from the activity. Only
		// id 11 does not pass the coupon.
		case 11:
			PayListHandler pay5Handler = new PayListHandler(activity,
					selectedPayId, activity.orderInfo, activity.roleInfo, selectedPayInfo);
			pay5Handler.openPayList();
			break;
		case 13:
			PayDialog pd3 = new PayDialog(activity, selectedPayId,
					selectedCoupon, activity.orderInfo, activity.roleInfo, selectedPayInfo);
			pd3.startPay();
			break;
		case 23:
			PayConfirmDialog ccpd = new PayConfirmDialog(activity,
					selectedPayId, selectedCoupon, activity.orderInfo, activity.roleInfo, selectedPayInfo);
			ccpd.submitPay();
			break;
		case 20:
			BalancePayTask cAPT = new BalancePayTask(
					activity, selectedPayId, selectedCoupon,
					activity.orderInfo, activity.roleInfo, selectedPayInfo);
			cAPT.start();
			break;
		case 21:
			PayOrderDialog wechatPayDialog = new PayOrderDialog(
					activity, selectedPayId, selectedCoupon, activity.orderInfo, activity.roleInfo, selectedPayInfo);
			wechatPayDialog.startWeChatPay();
			break;
		default:
			PayFlow wpd = PayFlow.getInstance();
			wpd.startPay(activity, selectedCoupon, activity.orderInfo,
					activity.roleInfo, selectedPayInfo, null);
			break;
		}
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Marks the item with paymentId as selected and all others as unselected, or selects the first
	 * item when paymentId is 0 or less. The header shows the first item's extra info unless the
	 * matching item is found, and then that item's extra info replaces it. The button price is
	 * looked up by paymentId in the view's own payTypes list: base price minus coupon, rounded to
	 * 2 decimals and floored at 0. Example: 25.5 - 30 shows 0.
	 */
	public void updatePayTypes(int paymentId, List<PaymentInfo> payTypes) {
		String t = "";
		if (payTypes != null && payTypes.size() > 0) {
			// If no item has this id, every item ends up unselected and selectedPayId keeps its
			// old value.
			if (paymentId > 0) {
				for (PaymentInfo payInfo : payTypes) {
					if (t == "") {
						t =payInfo.getExtraInfo();
					}
					if (paymentId == payInfo.getPaymentId()) {
						t =payInfo.getExtraInfo();
						payInfo.setSelected(true);
						selectedPayId = paymentId;
					} else {
						payInfo.setSelected(false);
					}
				}
			} else {
				t =payTypes.get(0).getExtraInfo();
				payTypes.get(0).setSelected(true);
				selectedPayId = payTypes.get(0).getPaymentId();
			}
			

			PaymentInfo selectedPaymentInfo = null;
			for (PaymentInfo payInfo2 : this.payTypes) {
				if (payInfo2.getPaymentId() == paymentId) {
					selectedPaymentInfo = payInfo2;
					break;
				}
			}
			if (selectedPaymentInfo!=null) {
				//更新按钮
					double cp = basePrice(selectedPaymentInfo);
					if (selectedCoupon != null) {
						cp = MathUtil.round(
								cp - selectedCoupon.getAmount(), 2);
						if (cp < 0) {
							cp = 0;
						}
					}
					String payConfirm= activity.getResources().getString(ResUtil.getStringId(activity, "mqaw_pay_confirm_submit"));
					payButton.setText(payConfirm+":"+selectedPaymentInfo.getTip() + cp);
					
			}
		}
		// A new adapter is built on every call, so rows pick up the changed selected flags and
		// coupon state.
		HtmlTagHandler tagHandler = new HtmlTagHandler(activity);
		CharSequence charSequence = HtmlUtil.fromHtml(t, tagHandler);
		productNameView.setText(charSequence);
		payTypeAdapter = new PayTypeAdapter(activity, payTypes, this);
		payTypeList.setAdapter(payTypeAdapter);
		// This must run after setAdapter, because setListViewHeight measures rows through the
		// list's current adapter.
		setListViewHeight(payTypeList);
	}

}
