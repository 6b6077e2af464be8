/*
 * Asks the user to confirm account deletion, then sends the deletion request off the main thread
 * and reacts to the reply. showConfirmDialog builds a non-cancelable MaterialDialog from string
 * resources, and its positive button calls destroyAccount. destroyAccount reads the stored user id
 * and runs ApiRequest.destroyAccount in an AsyncTaskBase. Its onPostExecute hides the loading
 * indicator and then shows the outcome. A single shared instance is handed out by getInstance.
 */
package com.cyvalio.sdk.core.destroy;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.core.facade.SdkManager2;
import com.cyvalio.sdk.core.login.ApiRequest;
import com.cyvalio.sdk.core.model.ApiResponse;
import com.cyvalio.sdk.core.model.DeviceInfo2;
import com.cyvalio.sdk.core.login2.LoginManager;
import com.cyvalio.sdk.core.util.AsyncTaskBase;
import com.cyvalio.sdk.core.util.MessageUtil;
import com.cyvalio.sdk.v2.widget.dialog.materialdialog.DialogAction;
import com.cyvalio.sdk.v2.widget.dialog.materialdialog.MaterialDialog;

/**
 * 注销账号二次弹窗确认
 */
public class DestroyAccountDialog {
    public static DestroyAccountDialog INSTANCE;

    /**
     * 显示二次确认弹窗
     */
    public void showConfirmDialog(final Activity context) {
        // A null activity shows nothing, since both the resources and the dialog builder need it.
        if (context != null) {
            String okButton = context.getResources().getString(ResUtil.getStringId(context, "mqaw_confirm"));
            String cancelButton = context.getResources().getString(ResUtil.getStringId(context, "mqaw_cancel"));
            Spanned content = Html.fromHtml(context.getResources().getString(ResUtil.getStringId(context, "mqaw_m_destroy_account_conent")));

            // cancelable(false) stops the dialog from being dismissed by back or outside taps, so
            // the user has to choose a button; only the positive button has a callback attached.
            new MaterialDialog.Builder(context)
                    .content(content)
                    .positiveText(okButton)
                    .negativeText(cancelButton)
                    .cancelable(false)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                            destroyAccount(context);
                        }
                    }).show();
        }
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized DestroyAccountDialog getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DestroyAccountDialog();
        }
        return INSTANCE;
    }

    public final void destroyAccount(final Activity context) {
        String gtcid = DeviceInfo2.getUserId(context);
        // Without a stored user id there is no account to delete, so the method returns before any
        // request is made or any loading indicator is shown.
        if (StringUtils.isEmpty(gtcid)) {
            return;
        }
        new AsyncTaskBase<ApiResponse>() {

            @Override
            public Activity getActivity() {
                return context;
            }

            @Override
            public ApiResponse doInBackground() {
                return ApiRequest.getInstance(context).destroyAccount();
            }

            @Override
            public void onPostExecute(ApiResponse response) {
                LoginManager.getInstance().hideLoading();
                if (response != null) {
                    // Code 0 means the deletion succeeded: the server message is shown, the
                    // session is logged out on SdkManager2's current activity, and the calling
                    // activity is finished.
                    if (response.code == 0) {
                        LoginManager.getInstance().showToast(response.message);
                        SdkManager2.getInstance().logout(SdkManager2.getInstance().getActivity());
                        if (context != null) {
                            context.finish();
                        }
                    } else {
                        String m = response.message;
                        // A failure whose message is null or empty shows no toast, so the loading
                        // indicator just disappears.
                        if (m != null && !"".equals(m)) {
                            LoginManager.getInstance().showToast(response.message);
                        }
                    }
                } else {
                    // A null response is treated as a network failure and reported with the
                    // localized network error text.
                    LoginManager.getInstance().showToast(MessageUtil.getString(context, ResUtil.getStringId(context, "mqaw_netwrok_error")));
                }
            }

            @Override
            public void onCancelled() {

            }
        }.execute();
        // Loading is shown after the task starts and hidden in onPostExecute.
        LoginManager.getInstance().showLoading();
    }
}
