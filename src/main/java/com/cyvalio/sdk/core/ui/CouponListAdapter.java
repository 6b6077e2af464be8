/*
 * Binds a list of PayConfig coupons to rows inflated from mqaw_mc_activity_coupon_list_view,
 * setting money, description, name and limit text for each position. When a row is first inflated,
 * it keeps its original text colours and status image as view tags. Recycled rows can then be
 * restored for coupons with a zero or empty status, after being greyed for a previous used or
 * expired coupon. The WalletView and list are only stored; nothing here changes the list.
 */
package com.cyvalio.sdk.core.ui;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.core.dialog.MessageDialog;
import com.cyvalio.sdk.core.config.PayConfig;

import java.util.List;

public class CouponListAdapter extends BaseAdapter {
    public List<PayConfig> coupons;

    public Activity activity;
    public WalletView page;

    public MessageDialog dialog;

    public CouponListAdapter(Activity activity, List<PayConfig> coupons, WalletView page) {
        this.activity = activity;
        this.coupons = coupons;
        this.page = page;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list view shows no rows instead of failing.
        if (coupons == null) {
            return 0;
        }
        return coupons.size();
    }

    @Override
    public Object getItem(int i) {
        return coupons.get(i);
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id, so ids are stable only while the list order stays the
        // same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        // A recycled row is reused as-is and every field is rebound below; only a null convertView
        // inflates a new row.
        RelativeLayout cView = (RelativeLayout) convertView;
        if (cView == null) {
            cView = (RelativeLayout) LayoutInflater.from(activity).inflate(
                    ResUtil.getLayoutId(activity, "mqaw_mc_activity_coupon_list_view"), null);
        }

        final LayoutInflater inflater = LayoutInflater.from(activity);
        final PayConfig item = coupons.get(position);

        TextView couponMoneyView = (TextView) cView.findViewById(ResUtil.getId(activity, "mqaw_item_coupon_money"));
        couponMoneyView.setText(item.getMoney());
        TextView couponDescView = (TextView) cView.findViewById(ResUtil.getId(activity, "mqaw_item_coupon_desc"));
        couponDescView.setText(item.getDescription());
        TextView couponNameView = (TextView) cView.findViewById(ResUtil.getId(activity, "mqaw_item_coupon_name"));
        couponNameView.setText(item.getName());
        TextView couponLimitView = (TextView) cView.findViewById(ResUtil.getId(activity, "mqaw_item_coupon_limit"));
        couponLimitView.setText(item.getLimit());
        ImageView couponStatusImg = (ImageView) cView.findViewById(ResUtil.getId(activity, "mqaw_item_coupon_status_img"));
        // The original colours and image are saved only on inflation, before any greying. Later
        // reuse therefore restores the layout's values and not the grey of an earlier coupon.
        if (convertView == null) {
            couponLimitView.setTag(couponLimitView.getTextColors());
            couponNameView.setTag(couponNameView.getTextColors());
            couponMoneyView.setTag(couponMoneyView.getTextColors());
            couponStatusImg.setTag(couponStatusImg.getDrawable());
        }
        // A null, empty or "0" status restores the layout's text colours and image. Any other status greys the limit,
        // name and money text; "1" and "2" also set a status image, and other non-zero values keep
        // the current image.
        if (!StringUtils.isEmpty(item.getStatus()) && !item.getStatus().equals("0")) {
            if (item.getStatus().equals("1")) {
                couponStatusImg.setImageResource(ResUtil.getDrawableId(activity, "mqaw_yishiyong"));
            } else if (item.getStatus().equals("2")) {
                couponStatusImg.setImageResource(ResUtil.getDrawableId(activity, "mqaw_yiguoqi"));
            }
            // The same light-grey colour is applied to limit, name and money, but not to the
            // description.
            couponLimitView.setTextColor(activity.getResources().getColor(ResUtil.getColorId(activity, "mqaw_light_grey")));
            couponNameView.setTextColor(activity.getResources().getColor(ResUtil.getColorId(activity, "mqaw_light_grey")));
            couponMoneyView.setTextColor(activity.getResources().getColor(ResUtil.getColorId(activity, "mqaw_light_grey")));
        } else {
            couponLimitView.setTextColor((ColorStateList) couponLimitView.getTag());
            couponNameView.setTextColor((ColorStateList) couponNameView.getTag());
            couponMoneyView.setTextColor((ColorStateList) couponMoneyView.getTag());
            couponStatusImg.setImageDrawable((Drawable) couponStatusImg.getTag());
        }

        return cView;
    }

}
