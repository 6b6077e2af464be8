/*
 * Feeds coupon rows to the list in CouponListDialog. Each row shows a PayConfig's money,
 * description, name and limit, plus a select icon that reflects isSelected. Coupons with status
 * "0" are drawn in light grey with the icon hidden; tapping them shows a toast. Tapping any other
 * coupon calls back into CouponListDialog.updateSelection, which marks the new choice and installs
 * a fresh adapter. Because rows are recycled, each row's original text colours are kept in the
 * TextView tag so a greyed row can be restored.
 */
package com.cyvalio.sdk.core.paypages;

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
import com.cyvalio.sdk.core.config.PayConfig;
import com.cyvalio.sdk.core.dialog.MessageDialog;
import com.cyvalio.sdk.pay.PayActivity;

import java.util.List;

public class CouponAdapter extends BaseAdapter {
    public PayActivity activity;
    public List<PayConfig> coupons;
    public MessageDialog messageDialog;
    /**
     * The dialog that owns this adapter; row taps call its updateSelection.
     */
    public CouponListDialog listener;
    /**
     * These three are reassigned on every getView call, so they only point at the row most
     * recently bound.
     */
    public TextView moneyView;
    public TextView descView;
    public TextView nameView;
    
    public CouponAdapter(PayActivity activity, List<PayConfig> couponList, CouponListDialog listener) {
        this.activity = activity;
        this.coupons = couponList;
        this.listener = listener;
    }

    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return this.coupons == null ? 0 : this.coupons.size();
    }

    public Object getItem(int position) {
        return this.coupons.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses the recycled row when one is passed in, which is why the colours and icon visibility
     * are always reset below.
     */
    public View getView(final int position, View view, ViewGroup parent) {
        RelativeLayout rootView = (RelativeLayout)view;
        if (rootView == null) {
            rootView = (RelativeLayout)LayoutInflater.from(this.activity).inflate(ResUtil.getLayoutId(this.activity, "mqaw_pay_coupon_adapter_view"), (ViewGroup)null);
        }

        // Both drawables are loaded again on every row bind.
        Drawable onBg = this.activity.getResources().getDrawable(ResUtil.getDrawableId(this.activity, "mqaw_select_on"));
        Drawable offBg = this.activity.getResources().getDrawable(ResUtil.getDrawableId(this.activity, "mqaw_select_off"));
        final PayConfig coupon = this.coupons.get(position);
        
        this.moneyView = (TextView)rootView.findViewById(ResUtil.getId(this.activity, "mqaw_pay_coupon_adapter_money"));
        this.moneyView.setText(coupon.getMoney());
        
        this.descView = (TextView)rootView.findViewById(ResUtil.getId(this.activity, "mqaw_pay_coupon_adapter_desc"));
        this.descView.setText(coupon.getDescription());
        
        this.nameView = (TextView)rootView.findViewById(ResUtil.getId(this.activity, "mqaw_pay_coupon_adapter_name"));
        this.nameView.setText(coupon.getName());
        
        TextView limitView = (TextView)rootView.findViewById(ResUtil.getId(this.activity, "mqaw_pay_coupon_adapter_limit"));
        limitView.setText(coupon.getLimit());
        RelativeLayout layout = (RelativeLayout)rootView.findViewById(ResUtil.getId(this.activity, "mqaw_pay_coupon_adapter_Layout"));
        ImageView selectedImg = (ImageView)rootView.findViewById(ResUtil.getId(this.activity, "mqaw_pay_coupon_adapter_select"));
        String selectedId = coupon.getCouponId();
        // isSelected is set by CouponListDialog.updateSelection before it installs this adapter.
        if (coupon.isSelected()) {
            selectedImg.setImageDrawable(onBg);
        } else {
            selectedImg.setImageDrawable(offBg);
        }
        
        // a status of 0 marks a coupon that cannot be used
        if("0".equals(coupon.getStatus())){
            // Colours are saved before greying, so restoreTextColor can undo the grey if this
            // recycled row later shows a usable coupon.
            saveTextColor(this.moneyView);
            saveTextColor(this.descView);
            saveTextColor(this.nameView);
        	this.moneyView.setTextColor(activity.getResources().getColor(ResUtil.getColorId(this.activity, "mqaw_light_grey")));
        	this.descView.setTextColor(activity.getResources().getColor(ResUtil.getColorId(this.activity, "mqaw_light_grey")));
            this.nameView.setTextColor(activity.getResources().getColor(ResUtil.getColorId(this.activity, "mqaw_light_grey")));
        	selectedImg.setVisibility(View.GONE);
        } else {
            // Rows for usable coupons get their saved colours back; a view that was never greyed
            // has no saved colours and keeps its own.
            restoreTextColor(this.moneyView);
            restoreTextColor(this.descView);
            restoreTextColor(this.nameView);
            selectedImg.setVisibility(View.VISIBLE);
        }
        
        // The listener captures this position's coupon, so a recycled row gets a new listener on
        // every bind.
        layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	if(coupon!=null && !"0".equals(coupon.getStatus())){
            		// updateSelection replaces this adapter with a new one, so the list redraws
            		// with the new selection.
            		CouponAdapter.this.listener.updateSelection(coupon, CouponAdapter.this.coupons);
            	}else{
            		if(CouponAdapter.this.activity!=null){
            			CouponAdapter.this.activity.showToastMsg("当前优惠券不可用，未满足使用条件");
            		}
            	}
            }
        });
        
        return rootView;
    }

    /**
     * Saves only when the tag is empty, so greying a row twice does not overwrite the original
     * colours with grey.
     */
    private static void saveTextColor(TextView view) {
        if (view.getTag() == null) {
            view.setTag(view.getTextColors());
        }
    }

    /**
     * Restores only when the tag holds a ColorStateList saved by saveTextColor.
     */
    private static void restoreTextColor(TextView view) {
        if (view.getTag() instanceof ColorStateList) {
            view.setTextColor((ColorStateList) view.getTag());
        }
    }

}
