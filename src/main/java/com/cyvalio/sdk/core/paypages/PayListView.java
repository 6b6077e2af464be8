/*
 * Shows the activity's charge list as a vertical list of payment entries, each with an icon and a
 * name. getView2 inflates the page, sizes a blank filler view to the screen height read once in
 * the constructor, then calls reload, which builds a fresh PayListAdapter over
 * activity.chargeLists and attaches it along with the click listener. The inner adapter reads the
 * outer selectedIndex and screenHeight to pick each row's highlight and to shrink rows so that all
 * of them fit on screen.
 */
package com.cyvalio.sdk.core.paypages;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvalio.sdk.basecommon.common.utils.DimensionUtil;
import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.core.config.device.ConfigUtil;
import com.cyvalio.sdk.core.charge.PaymentInfo;
import com.cyvalio.sdk.core.payview.PageView;
import com.cyvalio.sdk.pay.PayActivity;

import java.util.List;

public class PayListView extends PageView {
	public PayActivity activity;
	/**
	 * A value of -1 highlights no row, because getView compares this field to each row's position
	 * and positions start at 0.
	 */
	public int selectedIndex = -1;
	public ListView listView;
	public PayListAdapter adapter;
	public View rootView;
	/**
	 * Raw pixel height of the default display. It is captured in the constructor and not refreshed
	 * anywhere in this class.
	 */
	public int screenHeight;

	public PayListView(PayActivity activity) {
		this.activity = activity;
		DisplayMetrics metrics = new DisplayMetrics();
		this.activity.getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		screenHeight = metrics.heightPixels;
	}

	@Override
	public View getView2() {
		rootView = LayoutInflater.from(this.activity).inflate(
				ResUtil.getLayoutId(this.activity, "mqaw_pay_paylist_view"),
				null);

		listView = (ListView) rootView.findViewById(ResUtil.getId(this.activity,
				"mqaw_paylist"));
		TextView blankView = (TextView) rootView.findViewById(ResUtil.getId(
				this.activity, "mqaw_paylist_blank"));
		blankView.setHeight(screenHeight);
		// reload uses listView, so it must run after the findViewById call above has assigned it.
		reload();
		return rootView;

	}

	@Override
	public void reload() {
		// A new adapter is built on each reload, so the rows reflect the current contents of
		// chargeLists. The adapter holds the same list object rather than a copy.
		adapter = new PayListAdapter(this.activity.chargeLists);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);

	}

	public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			final PaymentInfo paymentInfo = (PaymentInfo) parent.getAdapter()
					.getItem(position);

		}
	};

	public class PayListAdapter extends BaseAdapter {
		public List<PaymentInfo> items;

		public PayListAdapter(List<PaymentInfo> items) {
			super();
			this.items = items;

		}

		@Override
		public int getCount() {
			int count = items.size();
			return count;
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as is, and a new row is inflated only when the list passes
			// none.
			LinearLayout ll = (LinearLayout) convertView;
			if (ll == null) {
				ll = (LinearLayout) LayoutInflater
						.from(activity)
						.inflate(
								ResUtil.getLayoutId(activity,
										"mqaw_pay_paylist_adaper"), null);

			}
			LinearLayout llContext = (LinearLayout) ll
					.findViewById(ResUtil.getId(activity,
							"mqaw_pay_paylist_ll"));
			// The content block's params object is changed in place. On a recycled row, the height
			// read here is whatever an earlier call left in it.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llContext.getLayoutParams();
			int itemHeights = params.height;
			// Space reserved for the rest of the page is 82dp, or 62dp when
			// ConfigUtil.screenOrientation is 0.
			int itemleftMargin = DimensionUtil.dip2px(activity, 82);// 内容区域已经占用高度
			if(ConfigUtil.screenOrientation == 0){
				itemleftMargin = DimensionUtil.dip2px(activity, 62);
			}
			int itemCount = items.size();
			// Rows shrink only when their total height exceeds the room left. Example: 150px rows,
			// 10 items, 1080px screen and a 200px reserve give 1500 > 880; if 8dp is 20px, each
			// row becomes (880 - 200) / 10 = 68px.
			if (itemHeights * itemCount > screenHeight - itemleftMargin) {
				int margin = DimensionUtil.dip2px(activity, 8);
				params.height = ((screenHeight - itemleftMargin) - margin
						* itemCount)
						/ itemCount;

			}
			llContext.setLayoutParams(params);
			ImageView icon = (ImageView) ll.findViewById(ResUtil.getId(
					activity, "mqaw_pay_paylist_iv"));
			TextView title = (TextView) ll.findViewById(ResUtil.getId(activity,
					"mqaw_pay_paylist_tv"));
			final PaymentInfo payInfo = items.get(position);
			// The selected row gets the darker text, and its background depends on whether it is
			// the first row or a later one. All other rows get the plain background and the
			// lighter text.
			if (PayListView.this.selectedIndex == position) {

				title.setTextColor(0xff434343);
				if (position == 0) {
					ll.setBackgroundDrawable(activity.getResources()
							.getDrawable(
									ResUtil.getDrawableId(activity,
											"mqaw_paylist_one_sel_bg")));
				} else {
					ll.setBackgroundDrawable(activity.getResources()
							.getDrawable(
									ResUtil.getDrawableId(activity,
											"mqaw_paylist_sel_bg")));
				}
			} else {

				ll.setBackgroundDrawable(activity.getResources().getDrawable(
						ResUtil.getDrawableId(activity, "mqaw_paylist_bg")));
				title.setTextColor(0xff8b8686);
			}
			// Ids 13 and 14 share one icon, and 22 and 23 share another. Any other id clears the
			// background, so a recycled row does not keep the previous row's icon.
			switch (payInfo.getPaymentId()) {
			case 14:
			case 13: {
				icon.setBackgroundResource(ResUtil.getDrawableId(activity,
						"mqaw_zhifubao"));
				break;
			}
			case 23:
			case 22:
				icon.setBackgroundResource(ResUtil.getDrawableId(activity,
						"mqaw_weixin_icon"));
				break;
			default:
				icon.setBackgroundResource(0);
				break;
			}
			final String payName = payInfo.getPaymentName();
			title.setText(payName);

			return ll;
		}

	}

}
