/*
 * Fetches customer-service entries from the server and then either opens one flagged entry's link
 * or shows all entries in a dialog. showPromotion shows a loading dialog and runs the request in
 * the background step of an AsyncTaskBase. In onPostExecute it dismisses that dialog before acting
 * on the result. The singleton's loadingDialog field holds only the dialog from the most recent
 * call.
 */
package com.cyvalio.sdk.core.promotion;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.basecommon.mui.dialog.WaitingLoadDialog;
import com.cyvalio.sdk.core.entity.PromotionItem;
import com.cyvalio.sdk.core.model.PromotionResult;
import com.cyvalio.sdk.core.login.ApiRequest;
import com.cyvalio.sdk.core.payresult.PayResult;
import com.cyvalio.sdk.core.result.ResultCallback;
import com.cyvalio.sdk.core.ui.CustomerServiceDialog;
import com.cyvalio.sdk.core.util.AsyncTaskBase;
import com.cyvalio.sdk.pay.WebViewActivity;

import java.util.List;

/**
 * 客服信息展示管理类
 */
public class PromotionManager {
  public static PromotionManager instance;

  /**
   * Only TYPE_LINK changes behaviour in showPromotion; TYPE_DIALOG and any other value lead to the
   * dialog.
   */
  public static final int TYPE_LINK = 1;
  public static final int TYPE_DIALOG = 2;

  public WaitingLoadDialog loadingDialog;

  public static synchronized PromotionManager getInstance() {
    if (instance == null) {
      instance = new PromotionManager();
    }
    return instance;
  }

  /**
   * 拉取客服信息并展示
   *
   * @param activity
   * @param type     1 直接打开标记项的链接，其他显示客服弹框
   */
  public void showPromotion(final Activity activity, final int type) {
    final WaitingLoadDialog shownDialog = WaitingLoadDialog.showLoadingDialog(activity);
    new AsyncTaskBase<PromotionResult>() {

      @Override
      public Activity getActivity() {
        return activity;
      }

      @Override
      public PromotionResult doInBackground() {
        // ApiRequest is obtained from the activity on the background thread, and a null return
        // from getCustomerService is handled in onPostExecute.
        ApiRequest request = ApiRequest.getInstance(activity);
        return request.getCustomerService();
      }

      @Override
      public void onPostExecute(PromotionResult result) {
        if (shownDialog != null) {
          shownDialog.dismiss();
        }
        // A null result does nothing beyond dismissing the loading dialog.
        if (result != null) {
          List<PromotionItem> itemList = result.getItems();
          PromotionItem item = null;
          if (itemList != null && itemList.size() > 0) {
            // 取最后一个标记为 "1" 的项
            for (int i = 0; i < itemList.size(); i++) {
              if (!StringUtils.isEmpty(itemList.get(i).getFlag())
                  && itemList.get(i).getFlag().equals("1")) {
                // Later matches overwrite earlier ones. For example, flags "0", "1", "1" select
                // the third item.
                item = itemList.get(i);
              }
            }
          }
          // With TYPE_LINK, a flagged item and a non-empty link, the item's type decides what
          // happens. Type "3" opens links starting with http (https included) in WebViewActivity
          // and other links through an ACTION_VIEW intent. Type "4" always uses ACTION_VIEW, and
          // any other type does nothing. In every other case the list as fetched goes to
          // CustomerServiceDialog.
          if (type == TYPE_LINK && item != null && !StringUtils.isEmpty(item.getLink())) {
            if (item.getType().equals("3")) {

              if (item.getLink().startsWith("http") || item.getLink().startsWith("https")) {
                ResultCallback callback = new ResultCallback() {

                  @Override
                  public void onResult(PayResult result) {
                    if (result != null) {
                      if (!StringUtils.isEmpty(result.getCode())) {
                        if (result.getCode().equals("0")) {}
                      }
                    }
                  }
                };
                WebViewActivity.launch(activity, callback, item.getLink(), null, "", 0, null);
              } else {
                Uri uriInstall = null;
                try {
                  uriInstall = Uri.parse(item.getLink());
                  Intent intentInstall = new Intent(Intent.ACTION_VIEW, uriInstall);
                  // Failures, such as no activity being able to handle the URI, are printed and
                  // ignored.
                  activity.startActivity(intentInstall);
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }

            } else if (item.getType().equals("4")) {
              Uri uriInstall = null;
              try {
                uriInstall = Uri.parse(item.getLink());
                Intent intentInstall = new Intent(Intent.ACTION_VIEW, uriInstall);
                activity.startActivity(intentInstall);
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          } else {
            CustomerServiceDialog dialog = new CustomerServiceDialog(activity, itemList);
            dialog.show();
          }
        }
      }

      @Override
      public void onCancelled() {}
    }.execute();
    // Shown before execute() starts the task; onPostExecute dismisses the dialog this call
    // opened.
    loadingDialog = shownDialog;
  }
}
