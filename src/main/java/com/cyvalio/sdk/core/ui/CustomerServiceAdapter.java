/*
 * Backs a list of customer-service entries, one row per PromotionItem, each drawn as a
 * SuperTextView showing the item's left and right text. The item's type string picks the row's
 * icons and what a tap does. A tap can copy the right text, open the dialer with it, or open the
 * item's link either in the in-app WebViewActivity or through an ACTION_VIEW intent. Toasts are
 * posted to the activity's UI thread.
 */
package com.cyvalio.sdk.core.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.core.entity.PromotionItem;
import com.cyvalio.sdk.core.payresult.PayResult;
import com.cyvalio.sdk.core.dialog.MessageDialog;
import com.cyvalio.sdk.core.result.ResultCallback;
import com.cyvalio.sdk.core.util.ClipboardUtil;
import com.cyvalio.sdk.pay.WebViewActivity;
import com.cyvalio.sdk.v2.widget.textview.supertextview.SuperTextView;

import java.util.List;

public class CustomerServiceAdapter extends BaseAdapter {
    public Activity activity;
    public MessageDialog serviceCallback;

    /**
     * The list is used as given, and a null list counts as zero rows.
     */
    public List<PromotionItem> items;

    public CustomerServiceAdapter(Activity activity, List<PromotionItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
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
        // Reuses the recycled row when one is given and otherwise inflates a new one. Either way,
        // the text, icons and click listener are set again for this position.
        RelativeLayout view = (RelativeLayout) convertView;
        if (view == null) {
            view = (RelativeLayout) LayoutInflater.from(activity).inflate(ResUtil.getLayoutId(activity, "mqaw_mc_customer_service_adapter"), null);
        }
        LayoutInflater inflater = LayoutInflater.from(activity);

        final PromotionItem item = items.get(position);

        SuperTextView mcCsInfoLayout = view.findViewById(ResUtil.getId(activity, "mqaw_mc_customer_service_info_layout"));
        mcCsInfoLayout.setLeftString(item.getLeftText());
        mcCsInfoLayout.setRightString(item.getRightText());

        // Types "1" to "4" each pick a left and a right icon; any other type sets none here.
        if(item.getType().equals("1")){
            mcCsInfoLayout.setLeftIcon(ResUtil.getResId(activity,"R.drawable.mqaw_cs_contact_info"));
            mcCsInfoLayout.setRightIcon(ResUtil.getResId(activity,"R.drawable.mqaw_iconcopy"));
        }else if(item.getType().equals("2")){
            mcCsInfoLayout.setLeftIcon(ResUtil.getResId(activity,"R.drawable.mqaw_cs_phone"));
            mcCsInfoLayout.setRightIcon(ResUtil.getResId(activity,"R.drawable.mqaw_iconphone"));
        }else if(item.getType().equals("3")){
            mcCsInfoLayout.setLeftIcon(ResUtil.getResId(activity,"R.drawable.mqaw_img_community"));
            mcCsInfoLayout.setRightIcon(ResUtil.getResId(activity,"R.drawable.mqaw_icon_social"));
        }else if(item.getType().equals("4")){
            mcCsInfoLayout.setLeftIcon(ResUtil.getResId(activity,"R.drawable.mqaw_img_community"));
            mcCsInfoLayout.setRightIcon(ResUtil.getResId(activity,"R.drawable.mqaw_icon_link"));
        }

        // The listener captures this row's item, so a tap acts on the item the view was last bound
        // to.
        mcCsInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getType().equals("1")) {
                    // Type "1" copies the right text to the clipboard and confirms it with a
                    // toast.
                    ClipboardUtil.copy(activity, item.getRightText());
                    CustomerServiceAdapter.this.showToast("已复制");
                } else if (item.getType().equals("2")) {
                    // Type "2" treats the right text as a phone number and hands it to dial.
                    String PhoneNum = item.getRightText();
                    CustomerServiceAdapter.this.dial(activity, PhoneNum);
                } else if (item.getType().equals("3")) {
                    if(item.getLink() != null && (item.getLink().startsWith("http") || item.getLink().startsWith("https"))){   //点击跳转到内部webview
                        ResultCallback callback = new ResultCallback() {
                            @Override
                            public void onResult(PayResult payResult) {
                                // The callback returns early on a null result or an empty code.
                                if (payResult == null || StringUtils.isEmpty(payResult.getCode())) {
                                    return;
                                }
                                payResult.getCode().equals("0");
                            }
                        };
                        WebViewActivity.launch(activity, callback, item.getLink(), null, "", 0, null);
                    }else {

                        try{
                            Uri uri = Uri.parse(item.getLink());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            activity.startActivity(intent);
                        }catch (Exception e){
                            e.printStackTrace();
                        }


                    }
                }else if(item.getType().equals("4")){
                    // Type "4" always opens the link through ACTION_VIEW, with exceptions printed.
                    try{
                        Uri uri = Uri.parse(item.getLink());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        activity.startActivity(intent);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });

        return view;
    }

    /**
     * ACTION_DIAL only fills in the dialer with "tel:" plus the number; it does not place the
     * call. The intent carries the NEW_TASK flag.
     */
    public final void dial(Activity activity, String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Returns silently when there is no activity. Otherwise it posts the toast to the UI thread,
     * so it can be called from any thread.
     */
    public void showToast(final String message) {
        Activity activity = this.activity;
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(CustomerServiceAdapter.this.activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
