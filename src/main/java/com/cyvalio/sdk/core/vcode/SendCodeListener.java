/*
 * Receives the result of the captcha WebView that SendCodeTask opens when the server refuses a
 * code request and supplies a captcha, and retries that request. On code "0" with non-empty data,
 * the data is stored on the captcha. VCodeManager.sendRequest is then called again with the task's
 * region, account, operation and login type. Any other result toasts its own message. A null
 * result toasts the localized verification failure text.
 */
package com.cyvalio.sdk.core.vcode;

import android.app.Activity;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.core.model.Captcha;
import com.cyvalio.sdk.core.payresult.PayResult;
import com.cyvalio.sdk.core.result.ResultCallback;
import com.cyvalio.sdk.core.login2.LoginManager;
import com.cyvalio.sdk.core.util.MessageUtil;

public class SendCodeListener implements ResultCallback {
    public final SendCodeTask sendCodeTask;
    public final Captcha captcha;

    public SendCodeListener(SendCodeTask sendCodeTask, Captcha captcha) {
        this.sendCodeTask = sendCodeTask;
        this.captcha = captcha;
    }

    @Override
    public void onResult(PayResult result) {
        if (result != null) {
            if (!StringUtils.isEmpty(result.getCode()) && result.getCode().equals("0")
                    && !StringUtils.isEmpty(result.getData())) {
                captcha.setResult(result.getData());
                sendCodeTask.manager.sendRequest(sendCodeTask.region, sendCodeTask.account, sendCodeTask.operation, sendCodeTask.loginType, captcha);
            } else {
                LoginManager.getInstance().showToast(result.getMessage());
            }
        } else {
            Activity activity = VCodeManager.getActivity(sendCodeTask.manager);
            String s = MessageUtil.getString(activity, ResUtil.getStringId(activity, "mqaw_login_vcode_fail"));
            LoginManager.getInstance().showToast(s);
        }
    }
}
