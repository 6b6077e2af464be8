/*
 * Feeds a list of NoticeInfo items into a ListView, one inflated row per item, each showing the
 * notice title with a click action chosen by what the notice carries. Content comes first: a
 * notice with content opens a detail dialog, one with only a link URL opens a message dialog, and
 * one with neither gets no click handler. Rows are recycled through convertView, so every call
 * sets both the title and the listener again. The nested image task downloads a bitmap into the
 * adapter's cache and sets it on its view only if the view's tag still equals its URL.
 */
package com.cyvalio.sdk.core.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.LruCache;

import com.cyvalio.sdk.basecommon.common.utils.AssetsUtils;
import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.core.dialog.NoticeDetailDialog;
import com.cyvalio.sdk.core.entity.NoticeInfo;
import com.cyvalio.sdk.core.dialog.MessageDialog;

import java.util.List;

public class NoticeAdapter extends BaseAdapter {
	public Activity activity;
	public List<NoticeInfo> notices;
	public LruCache<String,Bitmap> bitmapCache;
	/**
	 * Overwritten on every getView with views from the row just bound, so they point at the last
	 * row drawn, not at any particular position.
	 */
	public RelativeLayout itemLayout;
	public TextView titleView;
	public MessageDialog dialog;
	public NoticeAdapter adapter;
	public NoticeAdapter(Activity activity, List<NoticeInfo> params) {

		this.activity = activity;

		this.notices = params;
		this.adapter = this;
	}

	@Override
	public int getCount() {
		// A null list reports zero items, so the ListView does not ask for any rows.
		return notices == null ? 0 : notices.size();
	}

	@Override
	public Object getItem(int position) {
		return notices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is assumed to be a RelativeLayout inflated from this same layout.
		RelativeLayout row = (RelativeLayout) convertView;
		if (row == null) {
			row = (RelativeLayout) LayoutInflater.from(activity).inflate(ResUtil.getLayoutId(activity, "mqaw_mc_notice_list_view"), null);
		}
		LayoutInflater.from(activity);
		bitmapCache = new LruCache<String,Bitmap>( 100) {
			@Override
			public int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
		final NoticeInfo  notice = notices.get(position);
		itemLayout = (RelativeLayout) row.findViewById(ResUtil.getId(activity,"mqaw_item_notice_layout"));
		titleView = (TextView) row.findViewById(ResUtil.getId(activity,"mqaw_item_notice_name"));
		if (!StringUtils.isEmpty(notice.getTitle())) {
			titleView.setText(notice.getTitle());
		} else {
			// An empty title is set explicitly to "" so that a recycled row does not keep the
			// previous notice's title.
			titleView.setText("");
		}
		if (!StringUtils.isEmpty(notice.getContent())) {
			final String content = notice.getContent();
			itemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!StringUtils.isEmpty(content)) {
						 NoticeDetailDialog dialog = new NoticeDetailDialog(activity,content);
						 dialog.show();
					}
				}
			});
		}else if (!StringUtils.isEmpty(notice.getLinkUrl())) {
			final String linkUrl = notice.getLinkUrl();
			itemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is kept in the field so that the positive button's listener can
					// dismiss it. Each click replaces it.
					dialog = new MessageDialog(activity,linkUrl);
					dialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			});
		} else {
			// Clearing the listener stops a recycled row from running the previous notice's
			// action.
			itemLayout.setOnClickListener(null);
		}

		return row;
	}

	/**
	 * Takes the URL both in the constructor, for the tag check, and as the first execute argument,
	 * for the download. A fetched bitmap is stored under that argument.
	 */
	public class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
		public ImageView imageView;
		public String url;

		public ImageLoadTask(ImageView imageView, String url) {
			this.imageView = imageView;
			this.url = url;
		}

		@Override
		public Bitmap doInBackground(String... params) {
			Bitmap bitmap = null;
			try{
				bitmap = AssetsUtils.getHttpBitmap(params[0]);
				if(bitmap != null) {
					bitmapCache.put(params[0], bitmap);
				}
			}catch (Exception e){
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		public void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// Drops results for views that were recycled to another URL. The view's tag must
			// already be set before the task finishes.
			if(imageView.getTag().equals(url)){
				imageView.setImageBitmap(result);
			}
		}
	}

	/**
	 * Returns the title view of the most recently bound row, or null before the first getView.
	 */
	public  TextView getTitleView(){
		return titleView;
	}
}
