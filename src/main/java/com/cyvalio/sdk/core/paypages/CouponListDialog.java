/*
 * Lets the user pick one coupon, or none, for the payment in a PayView. On creation it builds the
 * list and seeds the selection from the PayView's current coupon. Every tap, whether on a row,
 * through the adapter, or on the "not use" row, goes through updateSelection. updateSelection
 * flags exactly the matching coupon, records it in selectedCoupon, sets the "no coupon" icon,
 * installs a fresh CouponAdapter and resizes the list. Confirm passes selectedCoupon back to the
 * PayView. Close dismisses without changing it.
 */
package com.cyvalio.sdk.core.paypages;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.core.config.PayConfig;
import com.cyvalio.sdk.core.response.TipDialogsResult;
import com.cyvalio.sdk.core.login.AccountStore;
import com.cyvalio.sdk.core.util.AsyncTaskBase;
import com.cyvalio.sdk.pay.PayActivity;

import java.util.Iterator;
import java.util.List;

public class CouponListDialog extends Dialog {
    public PayActivity activity;
    public List<PayConfig> coupons;
    public ListView listView;
    public PayView selector;
    public ImageView notSelectIcon;

    public View contentView;
    public FrameLayout closeView;
    public Button confirmButton;
    public CouponAdapter adapter;
    /**
     * The choice that confirm hands to the PayView; null means no coupon is used.
     */
    public PayConfig selectedCoupon;
    public RelativeLayout notUseLayout;
    
    public AccountStore accountStore;
    public AsyncTaskBase<TipDialogsResult> tipTask=null;

    public CouponListDialog(PayActivity activity, PayView selector, List<PayConfig> couponList) {
        super(activity, ResUtil.getStyleId(activity, "mqaw_login_dialog"));
        this.activity = activity;
        this.selector = selector;
        this.coupons = couponList;
        accountStore = new AccountStore(activity.getBaseContext());
    }

    /**
     * initViews runs from onCreate, which the Dialog calls the first time it is shown.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initViews();
    }

    public final void initViews() {
        this.contentView = LayoutInflater.from(this.getContext()).inflate(ResUtil.getLayoutId(this.activity, "mqaw_pay_coupon_list_view"), (ViewGroup)null);
        this.setContentView(this.contentView);
        // Neither an outside touch nor the back key closes it, so the close and confirm buttons
        // are the only ways out.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        this.closeView = (FrameLayout)this.findViewById(ResUtil.getId(this.activity, "mqaw_pay_coupon_list_close"));
        
        // Closing leaves the PayView's coupon as it was, because only confirm calls
        // setSelectActivityCoupon.
        this.closeView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CouponListDialog.this.dismiss();
            }
        });
        this.notUseLayout = (RelativeLayout)this.findViewById(ResUtil.getId(this.activity, "mqaw_pay_coupon_list_not_use"));
        this.notUseLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Passing null clears every row's flag and selects the "not use" row.
                CouponListDialog.this.updateSelection(null, CouponListDialog.this.coupons);
            }
        });
        this.confirmButton = (Button)this.findViewById(ResUtil.getId(this.activity, "mqaw_pay_coupon_list_btn"));
        // Hands over the current choice, null included, then closes.
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if(CouponListDialog.this.selector!=null){
                	CouponListDialog.this.selector.setSelectActivityCoupon(selectedCoupon);
                }
                CouponListDialog.this.dismiss();
            }
        });
        this.listView = (ListView)this.findViewById(ResUtil.getId(this.activity, "mqaw_pay_coupon_list_lt"));
        this.notSelectIcon = (ImageView)this.findViewById(ResUtil.getId(this.activity, "mqaw_pay_type_not_select"));
        // selector must be non-null here, since it is dereferenced without a check; the list opens
        // with the PayView's current coupon marked.
        PayConfig co=this.selector.getSelectActivityCoupon();
        updateSelection(co,this.coupons);
    }

    /**
     * coupon is matched by couponId against every list item, so it may be a different object from
     * the list's own entry.
     */
    public void updateSelection(PayConfig coupon,List<PayConfig> couponList) {
        Drawable onBg = this.activity.getResources().getDrawable(ResUtil.getDrawableId(this.activity, "mqaw_select_on"));
        Drawable offBg = this.activity.getResources().getDrawable(ResUtil.getDrawableId(this.activity, "mqaw_select_off"));
        Iterator<PayConfig> iterator;
        PayConfig coupons;
        if(couponList!=null && couponList.size()>0){
        	if(coupon!=null){
                iterator = couponList.iterator();
                while(iterator.hasNext()) {
                    coupons = (PayConfig)iterator.next();
                    // coupon's id must be non-null, because equals is called on it.
                    if(coupon.getCouponId().equals(coupons.getCouponId())) {
                        coupons.setSelected(true);
                        // Stores the argument itself; when no item matches, every item ends up
                        // deselected and selectedCoupon keeps its earlier value.
                        this.selectedCoupon=coupon;
                    } else {
                        coupons.setSelected(false);
                    }
                }
                this.notSelectIcon.setImageDrawable(offBg);
        	}else{
                iterator = couponList.iterator();
                while(iterator.hasNext()) {
                    coupons = (PayConfig)iterator.next();
                    coupons.setSelected(false);
                }
                this.selectedCoupon=null;
                this.notSelectIcon.setImageDrawable(onBg);
        	}
        }else{
        	// With an empty or null list, the choice is always "no coupon".
        	this.selectedCoupon=null;
            this.notSelectIcon.setImageDrawable(onBg);
        }
        
        // Rebuilds the adapter on every call, so each tap redraws all rows with their new flags.
        if(couponList!=null && couponList.size()>0){
        	this.adapter = new CouponAdapter(this.activity, couponList, this);
            this.listView.setAdapter(this.adapter);
            this.adjustListHeight(this.listView);
        }
    }

    /**
     * Sizes the ListView from its first row so all rows fit without a scrollable list of its own.
     */
    public final void adjustListHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if(listAdapter == null) {
        	return;
        }
        // Measures only row 0 and assumes every row has that height; callers install an adapter
        // only for a non-empty list.
        View listItem = listAdapter.getView(0, (View)null, listView);
        // A spec of 0 is UNSPECIFIED mode, so the row reports its natural height.
        listItem.measure(0, 0);
        int itemHeight = listItem.getMeasuredHeight();
        int count = listAdapter.getCount();
        LinearLayout.LayoutParams params=null;
        // With 120 px rows, 2 coupons give 2*120+50 = 290 px, and 5 coupons give 5*120+120 = 720
        // px.
        if(count <= 3) {
            params = new LinearLayout.LayoutParams(-1, itemHeight * count + 50);
        } else if(count > 3) {
            params = new LinearLayout.LayoutParams(-1, itemHeight * count + 1 * itemHeight);
        }
        // Width -1 is MATCH_PARENT, so only the height changes.
        listView.setLayoutParams(params);
    }
}
