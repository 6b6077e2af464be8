/*
 * Builds the rows of the payment-method list that PayView shows, one row per PaymentInfo. Each row
 * shows the method name, optional red HTML help text, an icon chosen by payment id or loaded from
 * a URL, and a select mark drawn from the item's selected flag. Tapping a row passes its id back
 * to PayView.updatePayTypes, which updates the selection and builds a new adapter. A disabled row
 * shows a toast on tap instead, and getView can also reset PayView's selected id while it builds a
 * row.
 */
package com.cyvalio.sdk.core.paypages;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.core.activity.ImageLoader;
import com.cyvalio.sdk.core.dialog.MessageDialog;
import com.cyvalio.sdk.core.charge.PaymentInfo;
import com.cyvalio.sdk.core.skin2.SkinManager;
import com.cyvalio.sdk.pay.PayActivity;

import java.util.List;

public class PayTypeAdapter extends BaseAdapter {

	public List<PaymentInfo> payTypes;
	public PayActivity activity;
	public PayView payView;
	public MessageDialog dialog;

	public PayTypeAdapter(PayActivity activity, List<PaymentInfo> payTypes,
			PayView payView) {
		super();
		this.activity = activity;
		this.payTypes = payTypes;
		this.payView = payView;
	}

	@Override
	public int getCount() {

		// A null list shows as an empty list instead of failing.
		return payTypes == null ? 0 : payTypes.size();
	}

	@Override
	public Object getItem(int position) {

		return payTypes.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LinearLayout view = (LinearLayout) convertView;
		if (view == null) {
			view = (LinearLayout) LayoutInflater.from(activity).inflate(
					ResUtil.getLayoutId(activity, "mqaw_pay_type_item"), null);
		}
		// Both select marks are fetched through SkinManager on every getView call.
		Drawable selImg = SkinManager.getInstance().getDrawable2(
				ResUtil.getDrawableId(activity, "mqaw_select_on"));
		Drawable noSelImg = SkinManager.getInstance().getDrawable2(
				ResUtil.getDrawableId(activity, "mqaw_select_off"));
		final PaymentInfo payInfo = payTypes.get(position);
		RelativeLayout layout = (RelativeLayout) view.findViewById(ResUtil
				.getId(activity, "mqaw_pay_type_Layout"));
		final ImageView imageView = (ImageView) view.findViewById(ResUtil
				.getId(activity, "mqaw_pay_type_image"));
		TextView txtTitle = (TextView) view.findViewById(ResUtil.getId(
				activity, "mqaw_pay_type_title"));
		TextView txtContext = (TextView) view.findViewById(ResUtil.getId(
				activity, "mqaw_pay_type_context"));
		// Help text is rendered as HTML in red. Without help text the line is set to GONE, so the
		// row collapses.
		if (!StringUtils.isEmpty(payInfo.getHelpInfo())) {// 填充htmltext
			Spanned sp = Html.fromHtml(payInfo.getHelpInfo());
			txtContext.setVisibility(View.VISIBLE);
			txtContext.setTextColor(activity.getResources().getColor(
					ResUtil.getColorId(activity, "mqaw_red")));
			txtContext.setText(sp);
		} else {
			txtContext.setVisibility(View.GONE);
		}
		final ImageView imSel = (ImageView) view.findViewById(ResUtil.getId(
				activity, "mqaw_pay_type_select"));
		imSel.setVisibility(View.VISIBLE);
		boolean enabled = true;
		// The icon starts hidden. Only a case that sets an image, or a URL load that returns
		// without an exception, makes it visible, so a recycled row does not show a stale icon.
		imageView.setVisibility(View.GONE);
		switch (payInfo.getPaymentId()) {
		case 13:
		case 14:
			imageView.setImageDrawable(activity.getResources().getDrawable(
					ResUtil.getDrawableId(activity, "mqaw_pay_type_alipay")));
			imageView.setVisibility(View.VISIBLE);
			break;
		// Id 21 leaves the icon hidden.
		case 21:
			break;
		case 22:
			imageView.setImageDrawable(activity.getResources().getDrawable(
					ResUtil.getDrawableId(activity, "mqaw_pay_type_wx")));
			imageView.setVisibility(View.VISIBLE);
			break;
		case 23:
			imageView.setImageDrawable(activity.getResources().getDrawable(
					ResUtil.getDrawableId(activity, "mqaw_pay_type_wx")));
			imageView.setVisibility(View.VISIBLE);
			break;
		default:
			// For other ids, the notice field serves as the image address, and only values
			// starting with "http" are loaded. If the load throws, the error is printed and the
			// icon stays hidden, because the visibility call comes after the load.
			String picUrl = payInfo.getNotice();
			if (!StringUtils.isEmpty(picUrl) && picUrl.startsWith("http")) {
				try {
					ImageLoader.getInstance().load(imageView, picUrl);
					imageView.setVisibility(View.VISIBLE);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			break;
		}

		// A remark of "1" on item id 20 while a coupon is selected disables the row. The select
		// mark is hidden, and if 20 was PayView's selected id it is reset to 0, so the pay button
		// then asks the user to choose a method. Every other combination shows the selected or
		// unselected mark from isSelected.
		if (!StringUtils.isEmpty(payInfo.getRemark())) {
			if (payInfo.getRemark().equals("1")) {
				if (payView.getSelectActivityCoupon() != null
						&& payInfo.getPaymentId() == 20) {
					imSel.setVisibility(View.GONE);
					if (payView.getSelectPayId() == 20) {
						payView.setSelectPayId(0);
					}
					enabled = false;
				} else {
					if (payInfo.isSelected())
						imSel.setImageDrawable(selImg);
					else {
						imSel.setImageDrawable(noSelImg);
					}
				}
			} else {
				if (payInfo.isSelected())
					imSel.setImageDrawable(selImg);
				else {
					imSel.setImageDrawable(noSelImg);
				}
			}
		} else {
			if (payInfo.isSelected())
				imSel.setImageDrawable(selImg);
			else {
				imSel.setImageDrawable(noSelImg);
			}
		}
		// The flag is copied into a final local so the anonymous click listener can read it.
		final boolean payEnabled = enabled;
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!payEnabled) {
					if (getActivity() != null) {

						// A disabled row only shows this fixed toast and never changes the
						// selection.
						getActivity().showToastMsg("本次不能使用余额支付");
					}
				} else {
					// Passes this adapter's own list, which updatePayTypes marks and then wraps in
					// a new adapter.
					getPayView().updatePayTypes(payInfo.getPaymentId(),
							getPayTypes());
				}
			}
		});
		txtTitle.setText(payInfo.getPaymentName());

		return view;
	}

	public List getPayTypes() {
		return payTypes;
	}

	public PayActivity getActivity() {
		return activity;
	}

	public PayView getPayView() {
		return payView;
	}
}
