/*
 * Shows the user's balance and coupon list under three tabs: not used, used and overdue. The
 * constructor keeps the host when it is a ManagementCenterActivity, so that attach and detach can
 * show and hide that host's title bar. It then runs initViews, which wires each tab to loadCoupons
 * with index 0, 1 or 2 and starts loading tab 0. loadCoupons fetches a CouponListResponse through
 * AsyncTaskBase and, once it completes, updates the balance, the tab colours, the help icon, the
 * list adapter and the list height. The exchange entry opens an ExchangeCodeDialog with this view,
 * so a successful redemption reloads tab 0.
 */
package com.cyvalio.sdk.core.ui;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.core.config3.SdkConfig;
import com.cyvalio.sdk.core.model.CouponListResponse;
import com.cyvalio.sdk.core.config.PayConfig;
import com.cyvalio.sdk.core.login.ApiRequest;
import com.cyvalio.sdk.core.dialog.MessageDialog;
import com.cyvalio.sdk.core.util.AsyncTaskBase;
import com.cyvalio.sdk.core.util.MessageUtil;
import com.cyvalio.sdk.core.page.BasePage;
import com.cyvalio.sdk.core.page.PageHost;
import com.cyvalio.sdk.managementCenter.ManagementCenterActivity;

import java.util.List;

public class WalletView extends BasePage {

    public Activity activity = null;

    public ManagementCenterActivity  managementCenter = null;

    public ListView couponListView;

    public TextView loadingText;

    public CouponListAdapter couponAdapter;
    
    public LinearLayout container;
    
    public LinearLayout middleLayout;

    public TextView moneyText;

    public TextView notUsedTab;

    public TextView usedTab;

    public TextView overdueTab;

    public TextView exchangeCodeEntry;
    
    public RelativeLayout helpContainer;
    
    public TextView emptyText;
    
    public WalletView self;

    /**
     * Any other PageHost is ignored, and managementCenter stays null, which makes the attach and
     * detach hooks skip all title-bar calls.
     */
    public WalletView(Activity activity, PageHost host) {
        super(activity, ResUtil.getLayoutId(activity, "mqaw_mc_mbag_view"));
        this.activity = activity;

        if (host instanceof ManagementCenterActivity) {
            managementCenter = (ManagementCenterActivity) host;
        }
        
        initViews();
        
        // self is set after initViews. This still works because the exchange-entry listener only
        // reads it when clicked, by which time the constructor has finished.
        self = this;
    }

    /**
     * Sizes the list from the first row's measured height, treating all rows as the same height.
     * With 120 px rows, 3 items give 3*120+50 = 410 px, while 5 items give 5*120+2*120 = 840 px,
     * two extra rows.
     */
    private void setListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        // With no adapter or no rows, the current layout params are left unchanged.
        if (listAdapter == null || listAdapter.getCount() == 0) {
            return;
        }
        View itemView = listAdapter.getView(0, null, listView);
        // Passing 0 for both specs means MeasureSpec.UNSPECIFIED, so the row reports its natural
        // height.
        itemView.measure(0, 0);
        int totalHeight = itemView.getMeasuredHeight();
        LinearLayout.LayoutParams params = null;
        if (listAdapter.getCount() <= 3) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, listAdapter.getCount() * totalHeight + 50 );
        } else if (listAdapter.getCount() > 3) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, listAdapter.getCount() * totalHeight + 2 * totalHeight );
        }
        listView.setLayoutParams(params);
    }
    
    @Override
    public void onAttachedToWindow() {

        // While attached, the host's title bar is shown with the wallet title. Detach hides the
        // title bar again and resets the host's menu items.
        if (managementCenter != null) {
            managementCenter.showTitleBar(true);
            managementCenter.setTitleDesc(0, MessageUtil.getString(getContext(),
                    ResUtil.getStringId(activity, "mqaw_m_title_wallet")));

        }
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        if (managementCenter != null) {
            managementCenter.showTitleBar(false);
            managementCenter.showMenuItems(View.GONE, View.VISIBLE);
        }
        super.onDetachedFromWindow();
    }

    public final void initViews() {
        couponListView = (ListView) findViewById(ResUtil.getId(activity,
                "mqaw_coupon_list_view"));
        loadingText = (TextView) findViewById(ResUtil.getId(activity,
                "mqaw_coupon_list_data_loading"));
        
        // The loading text stays visible until the first loadCoupons completes.
        loadingText.setText("正在加载，请稍后");
        loadingText.setVisibility(View.VISIBLE);
        
        couponListView.setVisibility(View.VISIBLE);
        
        middleLayout = (LinearLayout) findViewById(ResUtil.getId(activity, "mqaw_id_activity_mbag_middle_layout"));
        // The middle layout is hidden whenever SdkConfig.versionCode is 0.
        if(SdkConfig.versionCode == 0){
            middleLayout.setVisibility(View.GONE);
        }
        moneyText = (TextView) findViewById(ResUtil.getId(activity, "mqaw_mbag_money_value"));
        notUsedTab = (TextView) findViewById(ResUtil.getId(activity, "mqaw_coupon_not_used"));
        usedTab = (TextView) findViewById(ResUtil.getId(activity, "mqaw_coupon_used"));
        overdueTab = (TextView) findViewById(ResUtil.getId(activity, "mqaw_coupon_overdue"));
        notUsedTab.setOnClickListener(this);
        notUsedTab.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Each tab's index is both the type sent to the server and the value that chooses
                // which tab turns red when the result arrives.
                loadCoupons(0);
            }
            
        });
        usedTab.setOnClickListener(this);
        usedTab.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                loadCoupons(1);
            }
            
        });
        overdueTab.setOnClickListener(this);
        overdueTab.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                loadCoupons(2);
            }
            
        });
        
        exchangeCodeEntry = (TextView) findViewById(ResUtil.getId(activity, "mqaw_exchange_code"));
        exchangeCodeEntry.setOnClickListener(this);
        
        exchangeCodeEntry.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Passing self lets the dialog call loadCoupons(0) after a successful exchange;
                // the dialog receives type 1 and an empty code.
                ExchangeCodeDialog ecDialog = new ExchangeCodeDialog(activity, 1, "", self);
                ecDialog.show();
            }
        });
       
        helpContainer = (RelativeLayout) findViewById(ResUtil.getId(activity, "mqaw_mbag_wenhao_img_container"));
        helpContainer.setOnClickListener(this);
        
        // The first load always shows the not-used tab.
        loadCoupons(0);

    }
    
    public void loadCoupons(final int type) {
        final PayConfig payConfig = new PayConfig();
        // The tab index goes to the server as a string, for example 2 becomes "2".
        payConfig.setType(type+"");
        final AsyncTaskBase<CouponListResponse> asyncTask = new AsyncTaskBase<CouponListResponse>() {

            @Override
            public CouponListResponse doInBackground() {
                return ApiRequest.getInstance(activity).getActivityCoupon(payConfig);
            }

            @Override
            public void onPostExecute(CouponListResponse result) {
                // The loading text is hidden even for a null result. In that case nothing else
                // changes, so the previous tab colours and list remain.
                loadingText.setVisibility(View.GONE);
                if (result != null) {
                    moneyText.setText(result.getMoney());
                    
                    // Highlight the selected tab
                    if(type == 0){
                        notUsedTab.setTextColor(getResources().getColor(ResUtil.getColorId(activity, "mqaw_red")));
                        usedTab.setTextColor(getResources().getColor(ResUtil.getColorId(activity, "mqaw_black")));
                        overdueTab.setTextColor(getResources().getColor(ResUtil.getColorId(activity, "mqaw_black")));
                    }else if(type == 1){
                        notUsedTab.setTextColor(getResources().getColor(ResUtil.getColorId(activity, "mqaw_black")));
                        usedTab.setTextColor(getResources().getColor(ResUtil.getColorId(activity, "mqaw_red")));
                        overdueTab.setTextColor(getResources().getColor(ResUtil.getColorId(activity, "mqaw_black")));
                    }else{
                        notUsedTab.setTextColor(getResources().getColor(ResUtil.getColorId(activity, "mqaw_black")));
                        usedTab.setTextColor(getResources().getColor(ResUtil.getColorId(activity, "mqaw_black")));
                        overdueTab.setTextColor(getResources().getColor(ResUtil.getColorId(activity, "mqaw_red")));
                    }
                    
                    
                    final String message = result.getHelpMessage();
                    if (!StringUtils.isEmpty(message)) {
                        helpContainer.setVisibility(View.VISIBLE);
                        // Each load with a help message replaces the click listener, which
                        // captures that load's message.
                        helpContainer.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                if (!StringUtils.isEmpty(message)) {

                                    MessageDialog messageDialog = new MessageDialog(activity,
                                        message);

                                    messageDialog.show();
                                }

                            }
                        });
                    } else {
                        helpContainer.setVisibility(View.GONE);
                    }
                    
                    List couponConfigList = result.getCouponList();
                    // A null or empty list clears the adapter without resizing, so the list keeps
                    // the height set by an earlier load.
                    if(couponConfigList != null && couponConfigList.size() > 0){
                        couponAdapter = new CouponListAdapter(activity, couponConfigList, WalletView.this);
                        couponListView.setAdapter(couponAdapter);
                        setListViewHeight(couponListView);
                        // After new data arrives, the list scrolls back to the first row.
                        setListViewPos(0);
                    }else{
                        couponListView.setAdapter(null);
                    }
                    
                }
                
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public Activity getActivity() {
                return activity;
            }
        };
        asyncTask.execute();
    }

    public void setListViewPos(int pos) {
        // smoothScrollToPosition exists from API level 8; older devices jump directly with
        // setSelection.
        if (Build.VERSION.SDK_INT >= 8) {
            couponListView.smoothScrollToPosition(pos);
        } else {
            couponListView.setSelection(pos);
        }
    }

    @Override
    public void onClick(View v) {
    }
    
}
