/*
 * Shows the notice list page. On construction it finds the list and status views and starts an
 * asynchronous fetch of notices through ApiRequest. When the result arrives, a non-empty list gets
 * a NoticeAdapter and a fixed height computed from its first row. An empty list hides the ListView
 * and shows a no-messages text, and a null result changes nothing. Attaching and detaching toggle
 * the host's title bar and menu only when the host is a ManagementCenterActivity.
 */
package com.cyvalio.sdk.core.ui;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.core.login.ApiRequest;
import com.cyvalio.sdk.core.entity.NoticeInfo;
import com.cyvalio.sdk.core.entity.NoticeListResult;
import com.cyvalio.sdk.core.model.NoticeListQuery;
import com.cyvalio.sdk.core.page.BasePage;
import com.cyvalio.sdk.core.page.PageHost;
import com.cyvalio.sdk.core.util.AsyncTaskBase;
import com.cyvalio.sdk.managementCenter.ManagementCenterActivity;

import java.util.List;

public class NoticeView extends BasePage {

	public ManagementCenterActivity activity = null;
	public Activity context;
    public ListView noticeList;
	public TextView statusText;
	public LinearLayout container;
	public TextView unusedText;
	public NoticeAdapter adapter;
	public NoticeView(Activity context, PageHost host) {
		super(context,ResUtil.getLayoutId(context,"mqaw_mc_notice_view"));

		this.context = context;
		if(host instanceof ManagementCenterActivity) {
			// Any other host leaves activity null, which the attach and detach handlers check.
			this.activity = (ManagementCenterActivity)host;
		}
		initViews();
	}

	/**
	 * Sets the height to the first row's height times the count, plus 50 pixels, which fits every
	 * row only if all rows are as tall as the first. For example, a 120-pixel row and 4 notices
	 * give 4*120+50 = 530.
	 */
	private void setListViewHeight(ListView listView) {

		ListAdapter listAdapter = listView.getAdapter();

		// 没有适配器或没有子项时不调整高度
		if(listAdapter == null || listAdapter.getCount() == 0){
			return;
		}

		int listViewHeight = 0;

		// 以第一个子项的高度乘以子项数估算总高度
		View listItem = listAdapter.getView(0, null, listView);
		listItem.measure(0, 0);  //measure子项，若不加measure会为0
		int adaptCount = listAdapter.getCount();
		listViewHeight = listItem.getMeasuredHeight() * adaptCount;

		// LinearLayout.LayoutParams are used here, so the list's parent is expected to be a
		// LinearLayout.
		listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, listViewHeight + 50));
	}
	/**
	 * doInBackground builds the query and calls getNotice, and onPostExecute updates the list and
	 * status views from the result.
	 */
	public void loadNotices() {
		new AsyncTaskBase<NoticeListResult>() {
			@Override
			public Activity getActivity() {
				return context;
			}

			@Override
			public NoticeListResult doInBackground() {
				// The request sends a freshly constructed NoticeListQuery.
				NoticeListQuery noticeQuery = new NoticeListQuery();
				ApiRequest api = ApiRequest.getInstance(context);
				NoticeListResult noticeListResult = api.getNotice(noticeQuery);
				return noticeListResult;
			}

			@Override
			public void onPostExecute(NoticeListResult result) {
				// A null result leaves the views as initViews set them: the list visible and the
				// status text hidden.
				if (result != null) {
					List<NoticeInfo> notices = result.getNotices();
					if (notices != null && notices.size()>0) {
						noticeList.setVisibility(View.VISIBLE);
						adapter = new NoticeAdapter(context,notices);
						noticeList.setAdapter(adapter);

						setListViewHeight(noticeList);
					}else {
						// The adapter is removed before the list is hidden, so no stale rows
						// remain from an earlier load.
						noticeList.setAdapter(null);
						noticeList.setVisibility(View.GONE);
						statusText.setText("暂无消息");
						statusText.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onCancelled() {

			}
		}.execute();

	}


	@Override
	public void onAttachedToWindow() {

		if(activity != null) {
			activity.showTitleBar(true);
			activity.showMenuItems(View.VISIBLE, View.GONE);
		}
		super.onAttachedToWindow();
	}

	@Override
	public void onDetachedFromWindow() {
		if(activity != null) {
			activity.showTitleBar(false);
			activity.showMenuItems(View.GONE, View.GONE);
		}
		super.onDetachedFromWindow();
	}

	@Override
	public void onClick(View v) {

	}



	public final void initViews() {
    	noticeList = (ListView)findViewById(ResUtil.getId(context,"mqaw_notice_list_view"));
    	statusText = (TextView) findViewById(ResUtil.getId(context,"mqaw_notice_list_data_loading"));
		statusText.setVisibility(View.GONE);
		noticeList.setVisibility(View.VISIBLE);
		// initViews reads context, so it must run after context is set. Loading starts here, so
		// each new NoticeView fetches the notices once.
		loadNotices();
	}

}
