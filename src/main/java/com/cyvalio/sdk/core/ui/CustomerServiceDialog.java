/*
 * Shows customer-service entries in a dialog. The layout given to the constructor is replaced by
 * an inflated customer-service view, whose title bar dismisses the dialog and whose list is filled
 * by CustomerServiceAdapter. The list height is then set from the first row's measured height, and
 * the list scrolls to the top.
 */
package com.cyvalio.sdk.core.ui;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.core.entity.PromotionItem;
import com.cyvalio.sdk.v2.view.QGTitleBar;
import com.cyvalio.sdk.v2.widget.dialog.BaseDialog;

import java.util.List;

public class CustomerServiceDialog extends BaseDialog {
    public Activity activity;

    public View rootView;
    public ListView listView;

    public QGTitleBar titleBar;
    public CustomerServiceAdapter adapter;

    /**
     * The layout passed to super is replaced by setupContent, which inflates and sets its own
     * content view.
     */
    public CustomerServiceDialog(Activity activity, List<PromotionItem> list) {
        super(activity, ResUtil.getLayoutId(activity, "mqaw_fragment_phone_unbind"));
        this.activity = activity;
        setupContent(list);
    }

    public final void setupContent(List<PromotionItem> list) {
        rootView = LayoutInflater.from(getContext()).inflate(ResUtil.getLayoutId(activity, "mqaw_mc_customer_service_view"), null);
        setContentView(rootView);
        setCanceledOnTouchOutside(false);

        titleBar = (QGTitleBar) rootView.findViewById(ResUtil.getResId(activity, "R.id.mqaw_title_bar"));
        titleBar.addBackListener(new QGTitleBar.OnBackListener() {
            @Override
            public void onBack() {
                dismiss();
            }
        });
        titleBar.addCloseListener(new QGTitleBar.OnCloseListener() {
            @Override
            public void onClose() {
                dismiss();
            }
        });

        listView = (ListView) rootView.findViewById(ResUtil.getId(activity, "mqaw_customer_service_list_view"));
        listView.setVisibility(View.VISIBLE);

        // The adapter, sizing and scrolling happen only for a non-empty list; a null or empty list
        // leaves the list visible but with no adapter. Any exception here is printed rather than
        // thrown.
        try {
            if (list != null && list.size() > 0) {
                adapter = new CustomerServiceAdapter(activity, list); // 适配器
                listView.setAdapter(adapter); // 有多少条目就有多少个View
                adjustListHeight(listView);
                scrollToPosition(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sizes the list from the first row alone, which measure(0,0) measures with no size limits. Up
     * to three rows get rows times height plus 50; more rows get height times (rows plus two). For
     * example, a 120-pixel row gives 290 for 2 rows and 720 for 4.
     */
    public final void adjustListHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter==null||listAdapter.getCount()==0) {
            return;
        }

        View viewItem = listAdapter.getView(0,null,listView);
        viewItem.measure(0,0);
        int listH = viewItem.getMeasuredHeight();

        int num = listAdapter.getCount();
        LinearLayout.LayoutParams params = null;
        if(num<=3){
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(listH*num)+50);
        }else if(num>3){
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(listH*(num+2)));
        }
        listView.setLayoutParams(params);
        return;
    }

    public void scrollToPosition(int position) {
        // smoothScrollToPosition is available from API 8 (FROYO); older versions jump with
        // setSelection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            listView.smoothScrollToPosition(position);
        } else {
            listView.setSelection(position);
        }
    }
}
