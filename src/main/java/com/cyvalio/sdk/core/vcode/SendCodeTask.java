/*
 * Requests a verification code off the main thread and handles the server reply for VCodeManager.
 * doInBackground calls ApiRequest.getVerifyCode with the stored region, account, operation, login
 * type and optional captcha. onPostExecute first cancels any auto-login. On code 0 it starts the
 * countdown. On another code with a captcha, it opens the captcha page with a SendCodeListener
 * that resends the request. Otherwise it toasts the server message or a network error.
 */
package com.cyvalio.sdk.core.vcode;

import android.app.Activity;

import com.cyvalio.sdk.basecommon.common.utils.Logger;
import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.basecommon.enums.LoginTypeEnum;
import com.cyvalio.sdk.core.login.ApiRequest;
import com.cyvalio.sdk.core.model.ApiResponse;
import com.cyvalio.sdk.core.model.Captcha;
import com.cyvalio.sdk.core.types.AccountOperation;
import com.cyvalio.sdk.core.response.CaptchaResult;
import com.cyvalio.sdk.core.login2.LoginManager;
import com.cyvalio.sdk.core.util.AsyncTaskBase;
import com.cyvalio.sdk.core.util.MessageUtil;
import com.cyvalio.sdk.pay.WebViewActivity;

public class SendCodeTask extends AsyncTaskBase<ApiResponse> {
    public final VCodeManager manager;
    public final String region;
    public final String account;
    public final AccountOperation operation;
    public final LoginTypeEnum loginType;
    /**
     * Null on the first request from VCodeManager.requestCode; it holds the solved captcha when
     * SendCodeListener retries.
     */
    public final Captcha captcha;

    public SendCodeTask(VCodeManager manager, String region, String account, AccountOperation operation, LoginTypeEnum loginType, Captcha captcha) {
        this.manager = manager;
        this.region = region;
        this.account = account;
        this.operation = operation;
        this.loginType = loginType;
        this.captcha = captcha;
    }

    @Override
    public Activity getActivity() {
        // The activity comes from the manager, so it is whichever activity the latest requestCode
        // call stored.
        return VCodeManager.getActivity(manager);
    }

    @Override
    public ApiResponse doInBackground() {
        // Assumes the response is a CaptchaResult, because onPostExecute casts it without checking.
        return ApiRequest.getInstance(VCodeManager.getActivity(manager)).getVerifyCode(this.region, this.account, this.operation, this.loginType, this.captcha);
    }

    @Override
    public void onPostExecute(ApiResponse response) {
        LoginManager.getInstance().cancelAutoLogin();

        Logger.print_red("Getting VCODE response is received");
        if (response != null) {
            CaptchaResult vcodeResp = (CaptchaResult) response;
            if (vcodeResp.code == 0) {
                LoginManager.getInstance().showToast(MessageUtil.getString(VCodeManager.getActivity(manager), ResUtil.getStringId(VCodeManager.getActivity(manager), "mqaw_get_vcode_succeeded")));
                // Cleared before the thread starts, so a stop flag left over from an earlier
                // countdown does not end this one immediately.
                VCodeManager.stopped = false;
                new CountdownThread(this).start();
                manager.dismissLoading();
                // Disables the button and shows the full COUNTDOWN_SECONDS label; the thread's
                // first message then sets the same value through the handler.
                VCodeManager.startCountdown(manager);
            } else {
                manager.dismissLoading();
                Captcha captcha = vcodeResp.captcha;
                if (captcha != null) {
                    SendCodeListener listener = new SendCodeListener(this, captcha);
                    // The loading indicator is already dismissed, and the captcha page's result
                    // comes back through SendCodeListener, which starts a new request with its own
                    // loading indicator.
                    WebViewActivity.launch(VCodeManager.getActivity(manager), listener, captcha.url, null, "", 1001, null);
                } else {
                    // A failure with no captcha and an empty message only dismisses the loading
                    // indicator, without telling the user anything.
                    if (!StringUtils.isEmpty(vcodeResp.message)) {
                        LoginManager.getInstance().showToast(vcodeResp.message);
                    }
                }
            }
        } else {
            manager.dismissLoading();
            LoginManager.getInstance().showToast(MessageUtil.getString(VCodeManager.getActivity(manager), ResUtil.getStringId(VCodeManager.getActivity(manager), "mqaw_netwrok_error")));
        }
    }

    @Override
    public void onCancelled() {

    }
}
