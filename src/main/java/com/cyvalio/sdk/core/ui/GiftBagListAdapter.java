/*
 * Binds GiftBagInfo entries to list rows and drives each row's claim button from the gift's
 * status. A claimable gift starts a background claim request on click. The result updates that
 * row's button in place to a claimed label or a copy-code button, and then asks the owning
 * GiftBagView to reload its gifts. Gifts that are already claimed offer copying when they carry a
 * code. Tapping a name with a description opens a MessageDialog. The view fields and their getters
 * keep the views of whichever row getView bound most recently.
 */
package com.cyvalio.sdk.core.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.core.activity.ImageLoader;
import com.cyvalio.sdk.core.dialog.MessageDialog;
import com.cyvalio.sdk.core.model.GiftBagInfo;
import com.cyvalio.sdk.core.login.ApiRequest;
import com.cyvalio.sdk.core.login2.LoginManager;
import com.cyvalio.sdk.core.result.GiftReceiveResult;
import com.cyvalio.sdk.core.util.AsyncTaskBase;
import com.cyvalio.sdk.core.util.ClipboardUtil;
import com.cyvalio.sdk.v2.widget.textview.badge.BadgeView;

import java.util.List;

/**
 * 礼包列表适配器
 */
public class GiftBagListAdapter extends BaseAdapter {
    /**
     * Read by index in getView, so it must hold an entry for each position up to getCount.
     */
    public List<GiftBagInfo> gifts;
    public GiftBagView refresher;

    public Activity activity;
    /**
     * Overwritten on every getView call, so these point at the most recently bound row, not at any
     * particular gift.
     */
    public ImageView giftImage;
    public TextView nameView;
    public TextView shortDescView;
    public TextView requireTypeView;
    public TextView actionButton;

    public BadgeView badgeView;

    public MessageDialog dialog;

    public GiftBagListAdapter(Activity activity, GiftBagView refresher, List<GiftBagInfo> gifts) {
        this.activity = activity;
        this.gifts = gifts;
        this.refresher = refresher;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        if (gifts == null) {
            return 0;
        }
        return gifts.size();
    }

    @Override
    public Object getItem(int i) {
        return gifts.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        RelativeLayout cView = (RelativeLayout) convertView;
        if (cView == null) {
            cView = (RelativeLayout) LayoutInflater.from(activity).inflate(
                    ResUtil.getLayoutId(activity, "mqaw_mc_activity_gift_bag_list_view"), null);
        }

        final LayoutInflater inflater = LayoutInflater.from(activity);
        final GiftBagInfo gift = gifts.get(position);
        giftImage = (ImageView) cView.findViewById(ResUtil.getId(activity, "mqaw_item_gift_bag_img"));
        if (!StringUtils.isEmpty(gift.getImageUrl())) {
            // The image URL is stored as the view's tag before loading, and an empty URL clears
            // both the tag and the image, so a recycled row does not keep the previous gift's
            // picture.
            giftImage.setTag(gift.getImageUrl());
            try {
                // Any exception from the loader is printed and swallowed, so one bad image does
                // not stop the row from binding.
                ImageLoader.getInstance().load(giftImage, gift.getImageUrl());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            giftImage.setTag(null);
            giftImage.setImageDrawable(null);
        }
        nameView = (TextView) cView.findViewById(ResUtil.getId(activity, "mqaw_item_gift_bag_name"));
        if (!StringUtils.isEmpty(gift.getName())) {
            nameView.setText(gift.getName());
        } else {
            // Empty values are written as "" so a recycled row never shows text from an earlier
            // gift.
            nameView.setText("");
        }
        shortDescView = (TextView) cView.findViewById(ResUtil.getId(activity, "mqaw_item_gift_bag_short_desc"));
        if (!StringUtils.isEmpty(gift.getShortDesc())) {
            shortDescView.setText(gift.getShortDesc());
        } else {
            shortDescView.setText("");
        }
        requireTypeView = (TextView) cView.findViewById(ResUtil.getId(activity, "mqaw_item_gift_bag_require_type"));
        if (!StringUtils.isEmpty(gift.getRequireType())) {
            requireTypeView.setText(gift.getRequireType());
        } else {
            requireTypeView.setText("");
        }

        if (!StringUtils.isEmpty(gift.getDescription())) {
            // The listener is replaced on every bind and cleared below when there is no
            // description, so recycled rows never open the wrong text.
            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog = new MessageDialog(activity, gift.getDescription());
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
            nameView.setOnClickListener(null);
        }

        actionButton = (TextView) cView.findViewById(ResUtil.getId(activity, "mqaw_item_gift_bag_btn"));
        final Drawable doneBgDrawable = activity.getResources().getDrawable(ResUtil.getDrawableId(activity, "mqaw_item_rebate_action_done_bg"));
        final Drawable receivingBgDrawable = activity.getResources().getDrawable(ResUtil.getDrawableId(activity, "mqaw_item_rebate_action_receviceing_bg"));
        Drawable redBagBgDrawable = activity.getResources().getDrawable(ResUtil.getDrawableId(activity, "mqaw_red_bag_bg"));
        // Empty status is normalised to "" on the gift itself so the equals checks below cannot
        // hit null.
        if (StringUtils.isEmpty(gift.getStatus())) {
            gift.setStatus("");
        }
        // Status "1" is claimable and "2" is already claimed. Any other value shows the
        // not-claimable label, and its click handler is cleared.
        if (gift.getStatus().equals("1")) {
            actionButton.setText("领取");
            actionButton.setBackground(receivingBgDrawable);
            // The button for this row is captured here because the actionButton field may point at
            // another row by the time the request finishes.
            final TextView rowButton = actionButton;
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The loading indicator is shown before the request and hidden in
                    // onPostExecute for every outcome.
                    LoginManager.getInstance().showLoading();
                    new AsyncTaskBase<GiftReceiveResult>() {

                        @Override
                        public Activity getActivity() {
                            return activity;
                        }

                        @Override
                        public GiftReceiveResult doInBackground() {
                            return ApiRequest.getInstance(activity).receiveActivityGiftBag(gift);
                        }

                        @Override
                        public void onCancelled() {

                        }

                        @Override
                        public void onPostExecute(GiftReceiveResult result) {
                            // The default failure text covers a null result. A non-zero code
                            // replaces it with the server message, and code 0 replaces it with the
                            // success text.
                            String msg = "领取失败！";
                            if (result != null) {
                                if (result.code == 0) {
                                    // With code 0 and no returned code, the button becomes a
                                    // non-clickable claimed label. With a code, it becomes a copy
                                    // button for that code. Either way the gift's status is taken
                                    // from the returned gift bag when one exists.
                                    if (result.giftBag == null || StringUtils.isEmpty(result.giftBag.getCode()) ) {
                                        if (result.giftBag != null) {
                                            gift.setStatus(result.giftBag.getStatus());
                                        }
                                        rowButton.setText("已领取");
                                        rowButton.setBackground(doneBgDrawable);
                                        rowButton.setClickable(false);
                                    } else {
                                        gift.setStatus(result.giftBag.getStatus());
                                        rowButton.setText("复制");
                                        rowButton.setBackground(doneBgDrawable);
                                        rowButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ClipboardUtil.copy(activity, result.giftBag.getCode());
                                                GiftBagListAdapter.this.showToast("礼包码已复制");
                                            }
                                        });
                                    }
                                    // After the row is updated in place, the whole list is
                                    // reloaded through the owning view.
                                    refresher.loadGiftBags();
                                    msg = "领取成功！";
                                } else {
                                    msg = result.message;
                                }
                            }
                            LoginManager.getInstance().hideLoading();
                            GiftBagListAdapter.this.showToast(msg);
                        }
                    }.execute();
                }
            });
        } else if (gift.getStatus().equals("2")) {
            // A claimed gift with a code offers copying it; without a code it only shows the
            // claimed label.
            if (!StringUtils.isEmpty(gift.getCode())) {
                actionButton.setText("复制");
                actionButton.setBackground(doneBgDrawable);
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardUtil.copy(activity, gift.getCode());
                        showToast("礼包码已复制");
                    }
                });
            } else {
                actionButton.setText("已领取");
                actionButton.setBackground(doneBgDrawable);
                actionButton.setClickable(false);
            }
        } else {
            // Every status other than "1" or "2", including "", shows the not-claimable label with
            // its listener removed.
            actionButton.setBackground(redBagBgDrawable);
            actionButton.setText("不可领");
            actionButton.setOnClickListener(null);
        }
        return cView;
    }

    public ImageView getGiftImage() {
        return giftImage;
    }

    public TextView getNameView() {
        return nameView;
    }

    public TextView getShortDescView() {
        return shortDescView;
    }

    public TextView getRequireTypeView() {
        return requireTypeView;
    }

    public TextView getActionButton() {
        return actionButton;
    }

    public void showToast(final String message) {
        // With no activity there is nowhere to show the toast, so the message is dropped.
        if (null == activity) {
            return;
        }
        // Posted to the UI thread so callers on any thread can use it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
