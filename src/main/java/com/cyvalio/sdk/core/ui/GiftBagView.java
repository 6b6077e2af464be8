/*
 * Shows a page listing gift bags fetched from the server. The constructor binds the list and the
 * status text, shows the loading message and starts loadGiftBags right away. That method's
 * background task calls ApiRequest, and its result callback either fills the list through
 * GiftBagListAdapter and resizes it, or hides the list and shows an empty message. When the host
 * is a ManagementCenterActivity, attaching and detaching the page turn that host's title bar and
 * menu items on and off.
 */
package com.cyvalio.sdk.core.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.core.login.ApiRequest;
import com.cyvalio.sdk.core.page.BasePage;
import com.cyvalio.sdk.core.page.PageHost;
import com.cyvalio.sdk.core.result.GiftBagListResult;
import com.cyvalio.sdk.core.util.AsyncTaskBase;
import com.cyvalio.sdk.managementCenter.ManagementCenterActivity;

import java.util.List;

public class GiftBagView extends BasePage {
	private ListView giftBagList;
	private TextView loadingText;
	private GiftBagListAdapter adapter;
	private Activity activity;
	/**
	 * Holds this page so the anonymous task in loadGiftBags can hand it to the adapter, since
	 * inside the task this would mean the task itself.
	 */
	private GiftBagView self;
	private LinearLayout contentLayout;
	private TextView titleText;
	/**
	 * Stays null when the host is some other PageHost, and the attach and detach hooks then skip
	 * the title bar calls.
	 */
	private ManagementCenterActivity managementActivity = null;
	public GiftBagView(Activity activity, PageHost host) {
		super(activity, ResUtil.getLayoutId(activity, "mqaw_mc_activity_gift_bag_view"));
		this.activity = activity;
		if (host instanceof ManagementCenterActivity) {
			this.managementActivity = (ManagementCenterActivity) host;
		}
		this.self = this;
		initViews();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onAttachedToWindow() {
		if (this.managementActivity != null) {
			this.managementActivity.showTitleBar(true);
			this.managementActivity.showMenuItems(View.VISIBLE, 7);
		}
		super.onAttachedToWindow();
	}

	@Override
	public void onDetachedFromWindow() {
		if (this.managementActivity != null) {
			this.managementActivity.showTitleBar(false);
			this.managementActivity.showMenuItems(View.GONE, 7);
		}
		super.onDetachedFromWindow();
	}

	private void initViews() {
		giftBagList = (ListView) findViewById(ResUtil.getId(activity, "mqaw_gift_bag_list_view"));
		loadingText = (TextView) findViewById(ResUtil.getId(activity, "mqaw_gift_bag_list_data_loading"));
		loadingText.setVisibility(VISIBLE);
		loadingText.setText("正在加载，请稍后");
		giftBagList.setVisibility(VISIBLE);
		loadGiftBags();
	}

	/**
	 * Sizes the list to show all rows without scrolling, assuming every row is as tall as the
	 * first. Measuring with 0, 0 asks for the row's unconstrained size. For example, 5 rows
	 * measured at 120 px give 600, which is set as 650 with the added 50. With no adapter or no
	 * rows, the layout is left unchanged.
	 */
	static void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if(adapter == null || adapter.getCount() == 0){
			return;
		}
		// 以第一项的高度乘以项数作为列表高度
		View listItem = adapter.getView(0, null, listView);
		listItem.measure(0, 0);
		int listItemHeight = listItem.getMeasuredHeight();
		int listHeight = listItemHeight * adapter.getCount();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				listHeight + 50);
		listView.setLayoutParams(layoutParams);
	}

	public void loadGiftBags() {
		new AsyncTaskBase<GiftBagListResult>() {

			@Override
			public Activity getActivity() {
				return activity;
			}

			@Override
			public GiftBagListResult doInBackground() {
				return ApiRequest.getInstance(activity).getGiftBagList();
			}

			@Override
			public void onPostExecute(GiftBagListResult result) {
				// A null result returns early, so the loading text stays on screen.
				if(result == null){
					return;
				}
				List list = result.getGiftList();
				if (list != null && list.size() > 0) {
					adapter = new GiftBagListAdapter(activity, self, list);
					loadingText.setVisibility(View.GONE);
					giftBagList.setVisibility(VISIBLE);
					giftBagList.setAdapter(adapter);
					setListViewHeight(giftBagList);
				} else {
					giftBagList.setAdapter(null);
					giftBagList.setVisibility(View.GONE);
					loadingText.setVisibility(View.VISIBLE);
					loadingText.setText("暂无礼包");
				}
			}

			@Override
			public void onCancelled() {

			}
		}.execute();
	}
}
