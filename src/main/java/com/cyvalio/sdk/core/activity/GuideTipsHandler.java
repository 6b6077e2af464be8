/*
 * Turns a BoundAccount tip into a dialog placed on DialogManager's queue at priority 0, rather
 * than shown at once. Type 1 queues a GuideTipsDialog for the tip's URL, and type 2 queues
 * nothing. Any other type builds a MaterialDialog from the tip's HTML title, content and button
 * texts. Its OK button runs the tip's action: an in-app web view, an external app or browser, or a
 * phone or third-party bind flow. When reportFlag is 1, button clicks are reported through
 * reportEvent to RequestDispatcher.
 */
package com.cyvalio.sdk.core.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;

import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.core.listener.AccountBindListener;
import com.cyvalio.sdk.core.model.BoundAccount;
import com.cyvalio.sdk.core.payresult.PayResult;
import com.cyvalio.sdk.core.dialog.DialogManager;
import com.cyvalio.sdk.core.dialog.DialogRequest;
import com.cyvalio.sdk.core.dialog.DialogType;
import com.cyvalio.sdk.core.result.ResultCallback;
import com.cyvalio.sdk.core.types.DialogEvent;
import com.cyvalio.sdk.core.types.EventSource;
import com.cyvalio.sdk.core.ui.PhoneBindDialog;
import com.cyvalio.sdk.core.util.TimeUtil;
import com.cyvalio.sdk.managementCenter.ManagementCenterActivity;
import com.cyvalio.sdk.pay.WebViewActivity;
import com.cyvalio.sdk.v2.view.GuideTipsDialog;
import com.cyvalio.sdk.v2.widget.dialog.materialdialog.DialogAction;
import com.cyvalio.sdk.v2.widget.dialog.materialdialog.MaterialDialog;

import java.util.List;

public class GuideTipsHandler {

    public static GuideTipsHandler instance;
    public Activity activity;
    public List<BoundAccount> tips;

    /**
     * Created on the first call and kept until reset clears the static field.
     */
    public static GuideTipsHandler getInstance() {
        if(instance==null){
            instance=new GuideTipsHandler();
        }
        return instance;
    }

    public void show3(final Activity activity, final BoundAccount tip) {
        // Stored before the null check. The web-view launch and the phone-bind dialogs read this
        // field when clicked, so a later show3 call changes which activity they use.
        this.activity = activity;
        if (tip == null) return;

        // Type 1 needs a URL; with an empty URL no dialog is queued.
        if (tip.getType() == 1) {
            if (!StringUtils.isEmpty(tip.getUrl())) {
                final GuideTipsDialog guideTipsDialog = new GuideTipsDialog(this.activity, tip.getUrl());
                DialogRequest request = new DialogRequest(new DialogRequest.DialogRequestBuilder()
                        .setPriority(0).setDialog(guideTipsDialog).setType(DialogType.DIALOG).setQueued(true).setTag("GuideTipsDialog"));
                DialogManager.getInstance().enqueue(request);
            }
        } else if (tip.getType() == 2) {

        } else {
            // Content falls back to an empty Spanned so it is never null. The title and button
            // texts stay null when the tip leaves them empty.
            Spanned contents = Html.fromHtml("");
            if (!StringUtils.isEmpty(tip.getContent())) {
                contents = Html.fromHtml(tip.getContent());
            }
            Spanned titleSpan = null;
            if (!StringUtils.isEmpty(tip.getTitle())) {
                titleSpan = Html.fromHtml(tip.getTitle());
            }
            Spanned okButton = null;
            if (!StringUtils.isEmpty(tip.getPositiveText())) {
                okButton = Html.fromHtml(tip.getPositiveText());
            }
            Spanned cancelButton = null;
            // The cancel button is added below only when the tip has negative text.
            boolean showCancel = false;
            if (!StringUtils.isEmpty(tip.getNegativeText())) {
                cancelButton = Html.fromHtml(tip.getNegativeText());
                showCancel = true;
            }
            // The dialog cannot be cancelled by back or outside touches, so the user must press a
            // button; autoDismiss closes it after either button.
            MaterialDialog.Builder tipDialog = new MaterialDialog.Builder(activity)
                    .title(titleSpan)
                    .content(contents)
                    .positiveText(okButton)
                    .cancelable(false)
                    .autoDismiss(true)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // A cancel click is reported with the current timestamp only when
                            // reportFlag is 1.
                            if (tip.getReportFlag() == 1) {
                                String time = TimeUtil.getTimestamp();
                                reportEvent(activity, tip.getEventTag(), time, DialogEvent.TIP_DIALOG_CLICK.name(), "cancel");
                            }
                        }
                    })
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // With no action set, the OK button does nothing beyond closing the
                            // dialog and sends no report.
                            if (tip.getAction() != null) {
                                switch (tip.getAction()) {
                                    case BUILT_IN_BROWSER:
                                        // Only URLs beginning with "http", which covers "https",
                                        // open in the in-app web view; anything else is ignored.
                                        if (!StringUtils.isEmpty(tip.getUrl()) && (tip.getUrl().startsWith("http") || tip.getUrl().startsWith("https"))) {
                                            ResultCallback resultListener = new ResultCallback() {
                                                @Override
                                                public void onResult(PayResult result) {
                                                    if (result != null && !StringUtils.isEmpty(result.getCode())) {
                                                        // 回调值0证明成功
                                                        if (result.getCode().equals("0")){

                                                        }
                                                    }
                                                }
                                            };
                                            WebViewActivity.launch(GuideTipsHandler.this.activity, resultListener, tip.getUrl(), null, "", 0, null);
                                        }
                                        break;
                                    case OPEN_APP:
                                        // 跳转app
                                        if (!StringUtils.isEmpty(tip.getUrl())) {
                                            // Only non-web URIs, such as a custom app scheme, are
                                            // opened here; http, https and ftp prefixes are
                                            // skipped. A URI that no installed app can handle
                                            // throws, and the exception is printed.
                                            if (!(tip.getUrl().startsWith("http") || tip.getUrl().startsWith("https") || tip.getUrl().startsWith("ftp"))) {
                                                try {
                                                    Uri intentUri = Uri.parse(tip.getUrl());
                                                    Intent intent = new Intent(Intent.ACTION_VIEW, intentUri);
                                                    activity.startActivity(intent);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                        break;
                                    case EXTERNAL_BROWSER:
                                        // 跳转系统浏览器
                                        if (!StringUtils.isEmpty(tip.getUrl())) {
                                            // Only http and https URLs are handed to an
                                            // ACTION_VIEW intent, which the system routes to a
                                            // browser.
                                            if (tip.getUrl().startsWith("http") || tip.getUrl().startsWith("https")) {
                                                try {
                                                    Uri intentUri = Uri.parse(tip.getUrl());
                                                    Intent intent = new Intent(Intent.ACTION_VIEW, intentUri);
                                                    activity.startActivity(intent);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                        break;
                                    case SDK_BIND_PHONE:
                                        AccountBindListener bindListener1 = new AccountBindListener() {
                                            @Override
                                            public void onResult(int isSuccess, int bindType) {
                                            }
                                        };
                                        // The listener ignores the result; the forced variant
                                        // below differs only in passing true to PhoneBindDialog.
                                        new PhoneBindDialog(GuideTipsHandler.this.activity,false,bindListener1).show();
                                        break;
                                    case SDK_BIND_PHONE_FORCE:
                                        final AccountBindListener bindListener2 = new AccountBindListener() {
                                            @Override
                                            public void onResult(int isSuccess, int bindType) {
                                            }
                                        };
                                        new PhoneBindDialog(GuideTipsHandler.this.activity,true,bindListener2).show();
                                        break;
                                    // The normal and forced third-party bind actions both open the
                                    // same management screen entry.
                                    case SDK_BIND_THIRD:
                                        // 绑定第三方账号
                                        ManagementCenterActivity.openBindThirdFromButton(activity);
                                        break;
                                    case SDK_BIND_THIRD_FORCE:
                                        // 强绑定
                                        ManagementCenterActivity.openBindThirdFromButton(activity);
                                        break;
                                    default:
                                        break;
                                }
                                // The OK report is sent after the action runs, and only when an
                                // action is set and reportFlag is 1.
                                if (tip.getReportFlag() == 1) {
                                    String time = TimeUtil.getTimestamp();
                                    reportEvent(activity, tip.getEventTag(), time, DialogEvent.TIP_DIALOG_CLICK.name(), "ok");
                                }
                            }
                        }
                    });
            if (showCancel) {
                tipDialog.negativeText(cancelButton);
            }
            // 加入队列
            DialogRequest request = new DialogRequest(new DialogRequest.DialogRequestBuilder()
                    .setPriority(0).setDialog(tipDialog.build()).setType(DialogType.DIALOG).setQueued(true).setTag(tip.getTitle()));
            // The queue tag is the tip's raw title text, not the parsed span.
            DialogManager.getInstance().enqueue(request);
        }
    }

    /**
     * Forwards the click report to RequestDispatcher marked as an SDK event. eventTag comes from
     * the tip, and params is "ok" or "cancel".
     */
    public final void reportEvent(Activity activity, String eventTag, String happenTime, String eventName, String params) {
        RequestDispatcher.getInstance().request(activity, eventTag, happenTime, EventSource.SDK_EVENT, eventName, params);
    }

    /**
     * Clears only the static reference; the next getInstance starts with no stored activity.
     */
    public void reset() {
        instance = null;
    }
}
