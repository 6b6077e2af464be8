/*
 * Sends one credential login request off the UI thread. On the UI thread it turns the reply into a
 * saved account record and a UserInfo for LoginManager.onLoginSuccess; failures go to
 * onLoginFailed. A captcha reply opens a web page whose result LoginWebCallback uses to send the
 * same login again. The constructor keeps every argument of doLogin so that retry can repeat the
 * call unchanged.
 */
package com.cyvalio.sdk.core.login2;

import android.app.Activity;

import com.cyvalio.sdk.basecommon.common.utils.Logger;
import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.basecommon.enums.LoginTypeEnum;
import com.cyvalio.sdk.core.bridge.AppLogDispatcher;
import com.cyvalio.sdk.core.model.AccountInfo;
import com.cyvalio.sdk.core.data.AppUrlUtils;
import com.cyvalio.sdk.core.model.Captcha;
import com.cyvalio.sdk.core.model.DeviceInfo2;
import com.cyvalio.sdk.core.config3.SdkConfig;
import com.cyvalio.sdk.core.login.AccountStore;
import com.cyvalio.sdk.core.login.ApiRequest;
import com.cyvalio.sdk.core.login.LoginState;
import com.cyvalio.sdk.core.response.UserLoginResult;
import com.cyvalio.sdk.core.result.ResultCallback;
import com.cyvalio.sdk.core.util.AsyncTaskBase;
import com.cyvalio.sdk.core.util.MessageUtil;
import com.cyvalio.sdk.core.verify.LoginInfo;
import com.cyvalio.sdk.entity.UserInfo;
import com.cyvalio.sdk.pay.WebViewActivity;

public class LoginTask extends AsyncTaskBase<UserLoginResult> {
    public final LoginManager manager;
    public final LoginInfo loginInfo;
    public final AccountInfo accountInfo;
    public final Captcha captcha;
    /**
     * The raw inputs are kept for LoginWebCallback's retry and to fill the saved record.
     */
    public final String account;
    public final LoginTypeEnum loginType;
    public final String password;
    public final String verifyCode;
    public final String token;
    public final boolean autoLogin;

    public LoginTask(LoginManager manager, LoginInfo loginInfo, AccountInfo accountInfo, Captcha captcha, String account, LoginTypeEnum loginType, String password, String verifyCode, String token, boolean autoLogin) {
        this.manager = manager;
        this.loginInfo = loginInfo;
        this.accountInfo = accountInfo;
        this.captcha = captcha;
        this.account = account;
        this.loginType = loginType;
        this.password = password;
        this.verifyCode = verifyCode;
        this.token = token;
        this.autoLogin = autoLogin;
    }

    @Override
    public Activity getActivity() {
        return LoginManager.getActivity(manager);
    }

    @Override
    public UserLoginResult doInBackground() {
        return ApiRequest.getInstance(LoginManager.getActivity(manager).getBaseContext())
                .userLogin(loginInfo, accountInfo, captcha);
    }

    @Override
    public void onPostExecute(UserLoginResult result) {
        // The loading dialog from doLogin is closed before branching, on every path.
        LoginManager.peekInstance().hideLoading();
        if (result != null) {
            if (result.code == 0) {
                AccountStore.LoginRecord record = new AccountStore.LoginRecord();
                AccountInfo thirdInfo = result.extraResult;

                // saveFlag 1 lets this record drive a later countdown auto login. The user id,
                // login type and channel are read from DeviceInfo2 after the request.
                record.saveFlag = 1;
                record.account = account;
                record.appId = DeviceInfo2.getUserId(LoginManager.getActivity(manager).getBaseContext());
                record.loginType = DeviceInfo2.getLoginType(LoginManager.getActivity(manager).getBaseContext());
                record.state = LoginState.defaultState;
                record.timestamp = result.userLoginResp.timestamp;
                record.flag = DeviceInfo2.getChannelId(LoginManager.getActivity(manager));

                // SDK, NULL or unknown types store the typed password, and store the server's
                // accessToken as token only when it is non-empty.
                if (loginType == null || loginType.equals(LoginTypeEnum.SDK) || loginType.equals(LoginTypeEnum.NULL)) {
                    record.password = password;
                    if (!StringUtils.isEmpty(result.userLoginResp.accessToken)) {
                        record.token = result.userLoginResp.accessToken;
                    }
                } else {
                    if (loginType != null && (loginType.equals(LoginTypeEnum.MOBILE) || loginType.equals(LoginTypeEnum.EMAIL))) {
                        // 如果是手机号或邮箱登录，userName=mobile/email, password=code
                        record.account = account;
                    }
                    // Third-party details replace the account, login type, token and profile
                    // fields only when the reply names a non-empty accountId.
                    if (thirdInfo != null && !StringUtils.isEmpty(thirdInfo.getAccountId())) {
                        record.account = thirdInfo.getAccountId();
                        record.loginType = thirdInfo.getLoginTypeId();
                        record.token = thirdInfo.getToken();
                        record.extraId = thirdInfo.getThirdUserId();
                        record.nickname = thirdInfo.getName();
                        record.avatar = thirdInfo.getAvatar();
                        record.email = thirdInfo.getEmail();
                        record.mobile = thirdInfo.getMobile();
                        record.unionId = thirdInfo.getUnionId();
                    }

                    // The stored pair depends on accessToken length. Exactly 32 characters stores
                    // SdkConfig.signSecret as password and the accessToken as token. A shorter
                    // non-empty one, say 20 characters, becomes the password with an empty token.
                    // If accessToken is empty or longer, a 32-character existing token still gets
                    // signSecret as password.
                    if (!StringUtils.isEmpty(result.userLoginResp.accessToken) && result.userLoginResp.accessToken.length() == 32) {
                        record.password = SdkConfig.signSecret;
                        record.token = result.userLoginResp.accessToken;
                    } else if (!StringUtils.isEmpty(result.userLoginResp.accessToken) && result.userLoginResp.accessToken.length() < 32) {
                        record.password = result.userLoginResp.accessToken;
                        record.token = "";
                    } else if (!StringUtils.isEmpty(record.token) && record.token.length() == 32) {
                        record.password = SdkConfig.signSecret;
                    }

                    // A registerFlag of 1 reports a registration, on this non-SDK path only.
                    if (result.userLoginResp.registerFlag == 1) {
                        AppLogDispatcher.getInstance().register(loginType.getChannelPlatform(), record.appId, record.account);
                    }
                }

                // 切号模式下，存储原来的开发者userId
                if (manager.accountSwitchMode) {
                    record.extraId = manager.lastUserId;
                }

                // Updates an existing record and inserts otherwise, so the same account is kept
                // once.
                if (LoginManager.getAccountStore(manager).hasRecord(record)) {
                    LoginManager.getAccountStore(manager).updateRecord(record);
                } else {
                    LoginManager.getAccountStore(manager).saveRecord(record);
                }

                // Both WeChat types report WEI_XIN's id as extendType; every other type reports 0.
                int extendType = 0;
                if (LoginTypeEnum.WEI_XIN.equals(loginType) || LoginTypeEnum.WEI_XIN_UNIONID.equals(loginType)) {
                    extendType = LoginTypeEnum.WEI_XIN.getLoginTypeId();
                }

                UserInfo userInfo = new UserInfo(DeviceInfo2.getUserId(LoginManager.getActivity(manager).getBaseContext()),
                        DeviceInfo2.getUserName(LoginManager.getActivity(manager).getBaseContext()), result.userLoginResp.timestamp,
                        DeviceInfo2.getToken(LoginManager.getActivity(manager).getBaseContext()), extendType);

                AppUrlUtils.needRelogin = false;

                LoginManager.peekInstance().onLoginSuccess(loginType, userInfo, result.popupTag, result.popupType, result.userLoginResp.gameList);
            } else {
                Logger.print_red("login failed:" + result.message);
                // Reported without notifying the listener, since the captcha page and
                // LoginWebCallback will retry the same login.
                if (result.captcha != null) {
                    LoginManager.peekInstance().onLoginFailed(result.message, result.popupTag, result.popupType, false);
                    final Captcha captchaTmp = result.captcha;
                    ResultCallback callback = new LoginWebCallback(LoginTask.this, captchaTmp);
                    WebViewActivity.launch(LoginManager.getActivity(manager), callback, result.captcha.url, null, "", 1001, null);
                } else {
                    // A plain failure notifies the listener and shows the server message when
                    // non-empty.
                    LoginManager.peekInstance().onLoginFailed(result.message, result.popupTag, result.popupType, true);
                    if (result.message != null && !StringUtils.isEmpty(result.message)) {
                        LoginManager.peekInstance().showToast(result.message);
                    }
                }
            }
        } else {
            // No reply gives only a network error toast. The listener is not told, and loading is
            // already hidden.
            LoginManager.peekInstance().showToast(MessageUtil.getString(LoginManager.getActivity(manager).getBaseContext(),
                    ResUtil.getStringId(LoginManager.getActivity(manager).getBaseContext(), "mqaw_netwrok_error")));
        }
    }


    @Override
    public void onCancelled() {
    }

}
