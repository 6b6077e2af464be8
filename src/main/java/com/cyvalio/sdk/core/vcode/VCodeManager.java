/*
 * Coordinates sending a verification code and the resend countdown shown on a button. requestCode
 * validates the account as an email or a phone number and stores the activity and button. It then
 * calls sendRequest, which starts a SendCodeTask and shows a loading dialog. On success the task
 * disables the button and starts a CountdownThread, whose messages reach the handler and update
 * the button text each second until 0 restores the submit state. The stop flag is static, so it is
 * shared by every instance and thread.
 */
package com.cyvalio.sdk.core.vcode;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.basecommon.enums.LoginTypeEnum;
import com.cyvalio.sdk.basecommon.mui.dialog.WaitingLoadDialog;
import com.cyvalio.sdk.core.login.InputValidator;
import com.cyvalio.sdk.core.model.ApiResponse;
import com.cyvalio.sdk.core.model.Captcha;
import com.cyvalio.sdk.core.types.AccountOperation;
import com.cyvalio.sdk.core.login2.LoginManager;
import com.cyvalio.sdk.core.util.AsyncTaskBase;
import com.cyvalio.sdk.core.util.MessageUtil;

public class VCodeManager {
    /**
     * Message tag that the handler matches; messages with any other tag fall through to Handler's
     * default handling.
     */
    public static final int WHAT_COUNTDOWN = 753951;
    /**
     * Length of the countdown in seconds, and also the first number shown on the button.
     */
    public static final int COUNTDOWN_SECONDS = 60;

    public AsyncTaskBase<ApiResponse> task = null;
    public Dialog dialog = null;
    public Button button;
    public Activity activity;
    /**
     * When true, CountdownThread leaves its loop at the next check and posts 0; SendCodeTask
     * resets it to false before each new countdown.
     */
    public static boolean stopped = false;
    public static VCodeManager instance;

    public static synchronized VCodeManager getInstance() {
        if (instance == null) {
            instance = new VCodeManager();
        }
        return instance;
    }

    public void showLoading() {
        // Uses the activity stored by requestCode, so that activity must already be set before
        // sendRequest runs.
        dialog = WaitingLoadDialog.showLoadingDialog(activity);
    }

    public void dismissLoading() {
        // Dismisses through WaitingLoadDialog's static call rather than through the stored dialog
        // field.
        WaitingLoadDialog.dismissLoadingDialog();
    }

    public final void showCountdown() {
        // The button stays disabled and selected until showSubmit reverses both flags.
        button.setEnabled(false);
        button.setSelected(true);
        button.setText(COUNTDOWN_SECONDS + MessageUtil.getString(activity, ResUtil.getStringId(activity, "mqaw_get_vcode_again")));
    }

    public final void showSubmit() {
        button.setEnabled(true);
        button.setSelected(false);
        button.setText(MessageUtil.getString(activity, ResUtil.getStringId(activity, "mqaw_vcode_submit_bt")));
    }

    public void requestCode(Activity activity, String countryCode, String account, AccountOperation operation, LoginTypeEnum loginType, Button button) {
        this.activity = activity;
        this.button = button;
        String msg;
        // Any login type other than EMAIL is validated as a phone number.
        if (LoginTypeEnum.EMAIL.equals(loginType)) {
            msg = InputValidator.validateEmail(account, this.activity);
        } else {
            msg = InputValidator.validatePhone(account, this.activity);
        }
        // Anything other than InputValidator.SUCCESS is toasted as the error text, and no request
        // is sent.
        if (!msg.equals(InputValidator.SUCCESS)) {
            LoginManager.getInstance().showToast(msg);
            return;
        }
        // The first attempt carries no captcha; SendCodeListener supplies one when the server asks
        // for it.
        this.sendRequest(countryCode, account, operation, loginType, null);
    }

    public void sendRequest(String region, String account, AccountOperation operation, LoginTypeEnum loginType, Captcha captcha) {
        task = new SendCodeTask(this, region, account, operation, loginType, captcha);
        task.execute();
        // The loading dialog shows right after the task starts; every branch of
        // SendCodeTask.onPostExecute dismisses it.
        showLoading();
    }

    /**
     * A Handler built without a Looper binds to the looper of the thread that creates the manager,
     * so countdown updates from the background thread are applied to the button on that thread.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_COUNTDOWN) {
                String value = msg.obj.toString();
                // A count of 0, posted when the countdown ends or is stopped, re-enables the
                // button. Any other count, for example 42, sets the text to "42" followed by the
                // resend string.
                if ("0".equals(value)) {
                    resetButton(VCodeManager.this);
                } else {
                    // If requestCode has not stored a button yet, the tick is ignored.
                    if (getButton(VCodeManager.this) != null) {
                        getButton(VCodeManager.this).setText(value + MessageUtil.getString(getActivity(VCodeManager.this), ResUtil.getStringId(getActivity(VCodeManager.this), "mqaw_get_vcode_again")));
                    }
                }
            } else {
                super.handleMessage(msg);
            }
        }
    };

    /**
     * Static accessors that the task, the listener and the handler use to reach the manager's
     * current activity and button.
     */
    public static Activity getActivity(VCodeManager manager) {
        return manager.activity;
    }

    public static Button getButton(VCodeManager manager) {
        return manager.button;
    }

    public static void startCountdown(VCodeManager manager) {
        manager.showCountdown();
    }

    public static void resetButton(VCodeManager manager) {
        manager.showSubmit();
    }
}
