package com.cyvalio.sdk.core.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.core.activity.GiftBagBalanceResponse;
import com.cyvalio.sdk.core.activity.GiftBagCenterResponse;
import com.cyvalio.sdk.core.activity.ImageLoader;
import com.cyvalio.sdk.core.login.ApiRequest;
import com.cyvalio.sdk.core.model.ApiResponse;
import com.cyvalio.sdk.core.model.GiftBagInfo;
import com.cyvalio.sdk.core.model.GiftExchange;
import com.cyvalio.sdk.core.page.BasePage;
import com.cyvalio.sdk.core.page.PageHost;
import com.cyvalio.sdk.core.util.AsyncTaskBase;
import com.cyvalio.sdk.core.util.ClipboardUtil;
import com.cyvalio.sdk.core.util.MessageUtil;
import com.cyvalio.sdk.managementCenter.ManagementCenterActivity;

import java.util.List;

/**
 * 礼包中心: lists the gift bags of the centre (REQ_GIFT_BAG_CENTER) with the user's balance
 * (REQ_GIFT_BAG_BALANCE); an exchangeable bag is exchanged against the balance
 * (REQ_GIFT_BAG_EXCHANGE), after which balance and list are loaded again.
 */
public class GiftBagView2 extends BasePage {
    private Activity activity;
    private PageHost host;
    private ManagementCenterActivity managementActivity = null;
    private ListView giftBagList;
    private TextView loadingText;
    private TextView balanceText;
    private CenterAdapter adapter;

    public GiftBagView2(Activity activity, PageHost host) {
        super(activity, ResUtil.getLayoutId(activity, "mqaw_mc_gift_bag_center_view"));
        this.activity = activity;
        this.host = host;
        if (host instanceof ManagementCenterActivity) {
            this.managementActivity = (ManagementCenterActivity) host;
        }
        initViews();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onAttachedToWindow() {
        if (this.managementActivity != null) {
            this.managementActivity.showTitleBar(true);
            this.managementActivity.showMenuItems(View.VISIBLE, 2);
        }
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        if (this.managementActivity != null) {
            this.managementActivity.showTitleBar(false);
            this.managementActivity.showMenuItems(View.GONE, 2);
        }
        super.onDetachedFromWindow();
    }

    private void initViews() {
        balanceText = (TextView) findViewById(ResUtil.getId(activity, "mqaw_gift_bag_balance_value"));
        giftBagList = (ListView) findViewById(ResUtil.getId(activity, "mqaw_gift_bag_center_list_view"));
        loadingText = (TextView) findViewById(ResUtil.getId(activity, "mqaw_gift_bag_center_data_loading"));
        loadingText.setVisibility(VISIBLE);
        loadingText.setText(MessageUtil.getString(activity, "R.string.mqaw_loading_wait"));
        giftBagList.setVisibility(VISIBLE);
        loadBalance();
        loadGiftBags();
    }

    /**
     * 余额
     */
    public void loadBalance() {
        new AsyncTaskBase<GiftBagBalanceResponse>() {

            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public GiftBagBalanceResponse doInBackground() {
                return ApiRequest.getInstance(activity).getGiftBagBalance();
            }

            @Override
            public void onPostExecute(GiftBagBalanceResponse result) {
                // A failed request leaves the balance shown before.
                if (result != null && result.code == 0 && result.getBalance() != null) {
                    balanceText.setText(result.getBalance());
                }
            }

            @Override
            public void onCancelled() {

            }
        }.execute();
    }

    /**
     * 礼包列表
     */
    public void loadGiftBags() {
        new AsyncTaskBase<GiftBagCenterResponse>() {

            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public GiftBagCenterResponse doInBackground() {
                return ApiRequest.getInstance(activity).getGiftBagCenter();
            }

            @Override
            public void onPostExecute(GiftBagCenterResponse result) {
                if (result == null) {
                    loadingText.setText(MessageUtil.getString(activity, "R.string.mqaw_netwrok_error"));
                    return;
                }
                List<GiftBagInfo> list = result.getGiftList();
                if (list != null && list.size() > 0) {
                    adapter = new CenterAdapter(list);
                    loadingText.setVisibility(View.GONE);
                    giftBagList.setVisibility(VISIBLE);
                    giftBagList.setAdapter(adapter);
                    GiftBagView.setListViewHeight(giftBagList);
                } else {
                    giftBagList.setAdapter(null);
                    giftBagList.setVisibility(View.GONE);
                    loadingText.setVisibility(View.VISIBLE);
                    loadingText.setText(MessageUtil.getString(activity, "R.string.mqaw_gift_bag_empty"));
                }
            }

            @Override
            public void onCancelled() {

            }
        }.execute();
    }

    /**
     * 兑换礼包
     */
    public void exchange(final GiftBagInfo gift) {
        final GiftExchange order = new GiftExchange();
        order.setGiftId(gift.getId());
        new AsyncTaskBase<ApiResponse>() {

            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public ApiResponse doInBackground() {
                return ApiRequest.getInstance(activity).exchangeGiftBag(order);
            }

            @Override
            public void onPostExecute(ApiResponse result) {
                host.cancelWaitingDialog();
                if (result == null) {
                    host.showToastMsg(MessageUtil.getString(activity, "R.string.mqaw_netwrok_error"));
                } else if (result.code == 0) {
                    host.showToastMsg(MessageUtil.getString(activity, "R.string.mqaw_gift_bag_exchange_ok"));
                    loadBalance();
                    loadGiftBags();
                } else if (!StringUtils.isEmpty(result.message)) {
                    host.showToastMsg(result.message);
                }
            }

            @Override
            public void onCancelled() {

            }
        }.execute();
        host.showWaitingDialog();
    }

    /**
     * One row per gift bag: status "1" can be exchanged, "2" is exchanged (its code, if any, is
     * copied on click), anything else cannot be exchanged.
     */
    private class CenterAdapter extends BaseAdapter {
        private final List<GiftBagInfo> gifts;

        CenterAdapter(List<GiftBagInfo> gifts) {
            this.gifts = gifts;
        }

        @Override
        public int getCount() {
            return gifts == null ? 0 : gifts.size();
        }

        @Override
        public Object getItem(int position) {
            return gifts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RelativeLayout row = (RelativeLayout) convertView;
            if (row == null) {
                row = (RelativeLayout) LayoutInflater.from(activity).inflate(
                        ResUtil.getLayoutId(activity, "mqaw_mc_activity_gift_bag_list_view"), null);
            }
            final GiftBagInfo gift = gifts.get(position);

            ImageView image = (ImageView) row.findViewById(ResUtil.getId(activity, "mqaw_item_gift_bag_img"));
            if (!StringUtils.isEmpty(gift.getImageUrl())) {
                ImageLoader.getInstance().load(image, gift.getImageUrl());
            } else {
                image.setTag(null);
                image.setImageDrawable(null);
            }
            TextView name = (TextView) row.findViewById(ResUtil.getId(activity, "mqaw_item_gift_bag_name"));
            name.setText(StringUtils.isEmpty(gift.getName()) ? "" : gift.getName());
            TextView shortDesc = (TextView) row.findViewById(ResUtil.getId(activity, "mqaw_item_gift_bag_short_desc"));
            shortDesc.setText(StringUtils.isEmpty(gift.getShortDesc()) ? "" : gift.getShortDesc());
            TextView requireType = (TextView) row.findViewById(ResUtil.getId(activity, "mqaw_item_gift_bag_require_type"));
            requireType.setText(StringUtils.isEmpty(gift.getRequireType()) ? "" : gift.getRequireType());

            TextView action = (TextView) row.findViewById(ResUtil.getId(activity, "mqaw_item_gift_bag_btn"));
            action.setOnClickListener(null);
            action.setClickable(false);
            if ("1".equals(gift.getStatus())) {
                action.setText(MessageUtil.getString(activity, "R.string.mqaw_gift_bag_exchange"));
                action.setBackgroundResource(ResUtil.getDrawableId(activity, "mqaw_item_rebate_action_receviceing_bg"));
                action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exchange(gift);
                    }
                });
            } else if ("2".equals(gift.getStatus())) {
                action.setBackgroundResource(ResUtil.getDrawableId(activity, "mqaw_item_rebate_action_done_bg"));
                if (!StringUtils.isEmpty(gift.getCode())) {
                    action.setText(MessageUtil.getString(activity, "R.string.mqaw_gift_bag_copy"));
                    action.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClipboardUtil.copy(activity, gift.getCode());
                            host.showToastMsg(MessageUtil.getString(activity, "R.string.mqaw_gift_bag_code_copied"));
                        }
                    });
                } else {
                    action.setText(MessageUtil.getString(activity, "R.string.mqaw_gift_bag_exchanged"));
                }
            } else {
                action.setText(MessageUtil.getString(activity, "R.string.mqaw_gift_bag_not_exchangeable"));
                action.setBackgroundResource(ResUtil.getDrawableId(activity, "mqaw_red_bag_bg"));
            }
            return row;
        }
    }
}
