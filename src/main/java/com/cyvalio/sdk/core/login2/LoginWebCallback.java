/*
 * Receives the result of the captcha web page opened by LoginTask. When the code is "0" and data
 * is non-empty, it stores the data on the captcha and replays the original login through loginWith
 * with the task's saved arguments and auto-login flag. Otherwise it shows the page's message, or a
 * generic captcha failure text when no result came back.
 */
package com.cyvalio.sdk.core.login2;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.core.model.Captcha;
import com.cyvalio.sdk.core.payresult.PayResult;
import com.cyvalio.sdk.core.result.ResultCallback;
import com.cyvalio.sdk.core.util.MessageUtil;

public class LoginWebCallback implements ResultCallback {
    public final LoginTask task;
    public final Captcha captcha;

    public LoginWebCallback(LoginTask loginTask, Captcha captcha) {
        this.task = loginTask;
        this.captcha = captcha;
    }

    @Override
    public void onResult(PayResult payResult) {
        if (payResult != null) {
            if (!StringUtils.isEmpty(payResult.getCode()) && payResult.getCode().equals("0") && !StringUtils.isEmpty(payResult.getData())) {
                captcha.setResult(payResult.getData());
                // This retry starts a new LoginTask, which may open the captcha page again if the
                // server asks once more.
                LoginManager.loginWith(task.manager, task.account, task.password, task.verifyCode, task.loginType, task.token, task.accountInfo, captcha, task.autoLogin);
            } else {
                LoginManager.getInstance().showToast(payResult.getMessage());
            }
        } else {
            String errorMsg = MessageUtil.getString(LoginManager.getActivity(task.manager), ResUtil.getStringId(LoginManager.getActivity(task.manager), "mqaw_login_vcode_fail"));
            LoginManager.getInstance().showToast(errorMsg);
        }
    }
}
