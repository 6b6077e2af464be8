/*
 * Shows a real-name notice through DialogManager and reports the user's choice to a
 * ResultCallback. show maps the type to button texts and a mode, builds a non-cancelable
 * MaterialDialog and queues it at priority 0. The positive button opens a RealNameView when mode
 * is above 0 and forwards its result through notifyResult; otherwise it reports confirmed and
 * passed at once. The negative button logs out and exits for types 1 and 3, or else reports a
 * decline. The singleton keeps only the last activity and callback, so a second show replaces the
 * callback the first dialog reports to.
 */
package com.cyvalio.sdk.core.login2;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Html;
import android.text.Spanned;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.core.accountlogin.RealNameView;
import com.cyvalio.sdk.core.facade.SdkManager2;
import com.cyvalio.sdk.core.dialog.DialogManager;
import com.cyvalio.sdk.core.dialog.DialogRequest;
import com.cyvalio.sdk.core.dialog.DialogType;
import com.cyvalio.sdk.core.ui3.XuiContext;
import com.cyvalio.sdk.v2.widget.dialog.materialdialog.DialogAction;
import com.cyvalio.sdk.v2.widget.dialog.materialdialog.MaterialDialog;

public class RealNameDialog {

    /**
     * confirmed is true on the positive path and false on the decline path; passed is the
     * real-name result, or true when no verification ran.
     */
    public interface ResultCallback {
        void onResult(boolean confirmed, boolean passed);
    }

    public Activity activity;
    // 大于0时点击确认会打开实名认证界面
    public int mode;
    public ResultCallback callback;

    public static RealNameDialog instance;

    /**
     * Static helpers let the anonymous listeners reach instance fields by taking the dialog object
     * explicitly.
     */
    public static Activity getActivity(RealNameDialog dialog) {
        return dialog.activity;
    }

    public static int getMode(RealNameDialog dialog) {
        return dialog.mode;
    }

    public static void dispatchResult(RealNameDialog dialog, boolean confirmed, boolean passed) {
        dialog.notifyResult(confirmed, passed);
    }

    /**
     * Created lazily and synchronized, so all callers share one instance.
     */
    public static synchronized RealNameDialog getInstance() {
        if (instance == null) {
            instance = new RealNameDialog();
        }
        return instance;
    }

    public void show(Activity activity, String message, final int type, final ResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
        Spanned span = null;
        // An empty message leaves the content null instead of parsing it as HTML.
        if (!StringUtils.isEmpty(message)) {
            span = Html.fromHtml(message);
        }
        String cancelBtn = activity.getResources().getString(ResUtil.getStringId(activity, "mqaw_cancel"));
        String okBtn = activity.getResources().getString(ResUtil.getStringId(activity, "mqaw_confirm"));

        // Types 1 and 3 put an exit button in place of cancel; pressing it ends the app instead of
        // reporting a result.
        final boolean isNotOk = (type == 3) || (type == 1);
        // Type 2 gives mode 1 and a real-name confirm button. Type 3 gives mode 2, the same
        // confirm button and an exit button. Type 1 gives mode 0 and an empty confirm text. Any
        // other type keeps the default buttons with mode 0.
        switch (type) {
            case 1:
                cancelBtn = activity.getResources().getString(ResUtil.getStringId(activity, "mqaw_limited_btn_exit"));
                okBtn = "";
                mode = 0;
                break;
            case 2:
                mode = 1;
                okBtn = activity.getResources().getString(ResUtil.getStringId(activity, "mqaw_m_title_real_name"));
                break;
            case 3:
                cancelBtn = activity.getResources().getString(ResUtil.getStringId(activity, "mqaw_limited_btn_exit"));
                mode = 2;
                okBtn = activity.getResources().getString(ResUtil.getStringId(activity, "mqaw_m_title_real_name"));
                break;
            case 4:
                mode = 0;
                break;
            default:
                mode = 0;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this.activity)
                .content(span)
                .positiveText(okBtn)
                .negativeText(cancelBtn)
                .cancelable(false)
                .showListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        // Set while the dialog is up; each button clears it before running its
                        // action.
                        LoginManager.getInstance().callbackPending = true;
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        LoginManager.getInstance().callbackPending = false;
                        // mode is read from the shared instance at click time, so a later show
                        // call changes what this button does.
                        if (getMode(RealNameDialog.this) > 0) {
                            RealNameView.RealNameListener listener = new RealNameView.RealNameListener() {
                                @Override
                                public void onResult(boolean passed) {
                                    dispatchResult(RealNameDialog.this, true, passed);
                                }
                            };
                            RealNameView view = new RealNameView(getActivity(RealNameDialog.this), getMode(RealNameDialog.this), listener);
                            // Queued at priority 100, above the priority 0 of the notice itself.
                            DialogRequest request = new DialogRequest(new DialogRequest.DialogRequestBuilder()
                                    .setPriority(100)
                                    .setDialog(view)
                                    .setType(DialogType.DIALOG)
                                    .setCancelable(true)
                                    .setTag("realNameDialog")
                            );
                            DialogManager.getInstance().show(request);
                        } else {
                            dispatchResult(RealNameDialog.this, true, true);
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        LoginManager.getInstance().callbackPending = false;
                        if (isNotOk) {
                            // The exit happens only when SdkManager2 has an activity; otherwise
                            // the click just clears the pending flag and reports nothing.
                            if (SdkManager2.getInstance().getActivity() != null) {
                                SdkManager2.getInstance().logout(SdkManager2.getInstance().getActivity());
                                DialogManager.getInstance().dismissAll();
                                if (getActivity(RealNameDialog.this) != null) {
                                    getActivity(RealNameDialog.this).finish();
                                }
                                XuiContext.exitApp();
                            }
                        } else {
                            dispatchResult(RealNameDialog.this, false, true);
                        }
                    }
                });

        DialogRequest dialogRequest = new DialogRequest(new DialogRequest.DialogRequestBuilder()
                .setPriority(0)
                .setDialog(builder.build())
                .setType(DialogType.DIALOG)
                .setCancelable(true)
                .setTag("realNameDialog")
        );
        DialogManager.getInstance().show(dialogRequest);
    }

    /**
     * Reads callback once into a local so the null check and the call use the same value; with no
     * callback the result is dropped.
     */
    public final void notifyResult(boolean confirmed, boolean passed) {
        ResultCallback resultCallback = callback;
        if (resultCallback != null) {
            resultCallback.onResult(confirmed, passed);
        }
    }
}
