/*
 * Runs the SDK's sign-in flow. A singleton holds the host activity, the game's login and logout
 * listeners, the login dialogs and a local account store, and sends every path into doLogin or the
 * one-key task: saved-account auto login behind a three-second countdown, typed account, mobile or
 * email credentials, guest one-key registration, and third-party SDK buttons. doLogin checks the
 * input and starts a LoginTask. That task's result, like the one-key task's, ends in
 * onLoginSuccess or onLoginFailed, which tell the game's listener and show or hide the floating
 * ball. initialize must run first, because it sets the activity, the account store and both
 * dialogs that the other methods dereference.
 */
package com.cyvalio.sdk.core.login2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Toast;

import com.cyvalio.sdk.SignInActivity;
import com.cyvalio.sdk.basecommon.common.utils.Logger;
import com.cyvalio.sdk.basecommon.common.utils.PropertUtil;
import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.basecommon.enums.LoginTypeEnum;
import com.cyvalio.sdk.basecommon.enums.UserTypeEnum;
import com.cyvalio.sdk.basecommon.mui.dialog.WaitingLoadDialog;
import com.cyvalio.sdk.basecommon.sub.ThirdSdkLoginView;
import com.cyvalio.sdk.basecommon.sub.entity.SubUserInfo;
import com.cyvalio.sdk.basecommon.sub.listener.SubLoginListener;
import com.cyvalio.sdk.core.accountlogin.AutoLoginDialog;
import com.cyvalio.sdk.core.accountlogin.HongKongDialog;
import com.cyvalio.sdk.core.accountlogin.LoginDialog2;
import com.cyvalio.sdk.core.accountlogin.OneKeyDialog;
import com.cyvalio.sdk.core.accountlogin.OneKeyTipsDialog;
import com.cyvalio.sdk.core.accountlogin.PhoneLoginDialog;
import com.cyvalio.sdk.core.accountlogin.RegionDialog;
import com.cyvalio.sdk.core.accountlogin.ThirdPartyDialog;
import com.cyvalio.sdk.core.activity.ConfigPoller;
import com.cyvalio.sdk.core.activity.FloatingTipper;
import com.cyvalio.sdk.core.activity.GuideTipsHandler;
import com.cyvalio.sdk.core.bridge.AppLogDispatcher;
import com.cyvalio.sdk.core.bridge.TapBridge;
import com.cyvalio.sdk.core.model.AccountInfo;
import com.cyvalio.sdk.core.common.AppConfig;
import com.cyvalio.sdk.core.data.AppUrlUtils;
import com.cyvalio.sdk.core.model.BoundAccount;
import com.cyvalio.sdk.core.model.Captcha;
import com.cyvalio.sdk.core.model.DeviceInfo2;
import com.cyvalio.sdk.core.data.OrderParams;
import com.cyvalio.sdk.core.common.SdkSettings;
import com.cyvalio.sdk.core.config3.SdkConfig;
import com.cyvalio.sdk.core.dialog.DialogHelper;
import com.cyvalio.sdk.core.dialog.MessageDialog;
import com.cyvalio.sdk.core.dialog.DialogManager;
import com.cyvalio.sdk.core.dialog.DialogRequest;
import com.cyvalio.sdk.core.dialog.DialogType;
import com.cyvalio.sdk.core.floating.DragonController;
import com.cyvalio.sdk.core.login.AccountStore;
import com.cyvalio.sdk.core.login.ApiRequest;
import com.cyvalio.sdk.core.login.InputValidator;
import com.cyvalio.sdk.core.login.LoginState;
import com.cyvalio.sdk.core.login.OneKeyLoginManager;
import com.cyvalio.sdk.core.payresult.PayResult;
import com.cyvalio.sdk.core.response.OneKeyGameResp;
import com.cyvalio.sdk.core.response.OneKeyGameResult;
import com.cyvalio.sdk.core.response.UserLoginResult;
import com.cyvalio.sdk.core.result.ResultCallback;
import com.cyvalio.sdk.core.thirdlogin.ThirdLoginManager;
import com.cyvalio.sdk.core.thirdlogin.ThirdLoginWrapper;
import com.cyvalio.sdk.core.types.Region;
import com.cyvalio.sdk.core.util.AsyncTaskBase;
import com.cyvalio.sdk.core.util.MessageUtil;
import com.cyvalio.sdk.core.verify.AppUpdateInfo;
import com.cyvalio.sdk.core.verify.LoginInfo;
import com.cyvalio.sdk.entity.UserInfo;
import com.cyvalio.sdk.listener.LoginListener;
import com.cyvalio.sdk.listener.LogoutListener;
import com.cyvalio.sdk.pay.WebViewActivity;
import com.cyvalio.sdk.v2.view.ToastGame;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.json.JSONObject;

/**
 * 登录管理类
 */

public class LoginManager {

    /**
     * Lazily created singleton. peekInstance returns it without creating it, so callbacks that use
     * peekInstance rely on getInstance having run before.
     */
    public static LoginManager instance = null;
    public static OrderParams authManager = null;
    public static DeviceInfo2 sdkConfig = null;
    /**
     * Gates the countdown auto login in autoLogin. It is cleared when a countdown starts, so the
     * countdown runs once, and set back to true when a requested defaultName matches a saved
     * account.
     */
    public static boolean autoLoginEnabled = true;
    /**
     * Polled on every countdown tick. Once something sets it true, the next tick cancels the
     * countdown and shows the manual login dialog for the region.
     */
    public static boolean autoLoginAborted = false;
    /**
     * Also required for auto login. onLoginSuccess sets it false, so after one successful login
     * later initialize calls in the same process skip the countdown.
     */
    public static boolean oneKeyLoginAllowed = true;
    /**
     * While set, the facade's onStart leaves the floating ball hidden.
     */
    public static boolean hideDragon = false;

    /**
     * Host activity used for every dialog, toast, resource lookup and API request. showToast
     * returns silently when it is null.
     */
    public Activity activity;
    public LoginListener loginListener = null;
    public LogoutListener logoutListener = null;
    public LoginDialog2 loginDialog = null;
    public ThirdPartyDialog thirdPartyDialog = null;
    public AutoLoginDialog autoLoginDialog = null;
    public PhoneLoginDialog phoneLoginDialog = null;
    public RegionDialog regionDialog = null;
    public HongKongDialog hongKongDialog = null;

    /**
     * Countdown driving auto login; cancelAutoLogin stops it together with autoLoginDialog.
     */
    public CountDownTimer autoLoginTimer = null;
    public MessageDialog accountDialog;
    public AccountStore accountStore;
    /**
     * Local copy of the saved records. autoLogin, startOneKeyLogin and bindLoginDialogButtons each
     * re-read it from accountStore, and clearing it does not touch the store.
     */
    public ArrayList<AccountStore.LoginRecord> accountList = new ArrayList<AccountStore.LoginRecord>();
    /**
     * Time of the last accepted click on the login or one-key button. Both buttons share it, so an
     * accepted login click also blocks a one-key click for the next 2000 ms.
     */
    public long lastClickTime = 0;
    public boolean callbackPending = false;
    public AsyncTaskBase<UserLoginResult> loginTask;
    public AsyncTaskBase<OneKeyGameResult> oneKeyTask;
    public AppUpdateInfo statusHolder;

    /**
     * Set by initialize. In switch mode only saved records whose extraId equals lastUserId survive
     * autoLogin, and new records from a login are tagged with lastUserId.
     */
    public boolean accountSwitchMode = false;
    public String lastUserId;

    /**
     * The static getters and setters below let LoginTask, LoginWebCallback and anonymous listeners
     * reach state through a given manager. Each setter returns the value it stored.
     */
    public static LoginDialog2 getLoginDialog(LoginManager manager) {
        return manager.loginDialog;
    }

    public static Activity getActivity(LoginManager manager) {
        return manager.activity;
    }

    public static AccountStore getAccountStore(LoginManager manager) {
        return manager.accountStore;
    }

    public static MessageDialog getAccountDialog(LoginManager manager) {
        return manager.accountDialog;
    }

    public static LoginListener getLoginListener(LoginManager manager) {
        return manager.loginListener;
    }

    public static long getLastClickTime(LoginManager manager) {
        return manager.lastClickTime;
    }

    public static PhoneLoginDialog getPhoneLoginDialog(LoginManager manager) {
        return manager.phoneLoginDialog;
    }

    public static HongKongDialog getHongKongDialog(LoginManager manager) {
        return manager.hongKongDialog;
    }

    public static RegionDialog getRegionDialog(LoginManager manager) {
        return manager.regionDialog;
    }

    public static ThirdPartyDialog getThirdPartyDialog(LoginManager manager) {
        return manager.thirdPartyDialog;
    }

    public static void bindLoginDialogButtons(LoginManager manager) {
        manager.bindLoginDialogButtons();
    }

    public static MessageDialog setAccountDialog(LoginManager manager, MessageDialog dialog) {
        manager.accountDialog = dialog;
        return dialog;
    }

    public static long setLastClickTime(LoginManager manager, long time) {
        manager.lastClickTime = time;
        return time;
    }

    public static PhoneLoginDialog setPhoneLoginDialog(LoginManager manager, PhoneLoginDialog dialog) {
        manager.phoneLoginDialog = dialog;
        return dialog;
    }

    public static void startOneKeyLogin(LoginManager manager, Captcha captchaInfo) {
        manager.startOneKeyLogin(captchaInfo);
    }

    public static HongKongDialog setHongKongDialog(LoginManager manager, HongKongDialog dialog) {
        manager.hongKongDialog = dialog;
        return dialog;
    }

    public static RegionDialog setRegionDialog(LoginManager manager, RegionDialog dialog) {
        manager.regionDialog = dialog;
        return dialog;
    }

    /**
     * Returns the current singleton without creating one, so it yields null if getInstance has
     * never been called.
     */
    public static LoginManager peekInstance() {

        return instance;
    }

    /**
     * Synchronized so that two threads making the first call cannot create two managers.
     */
    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public void setLogoutListener(LogoutListener logoutListener) {

        this.logoutListener = logoutListener;
    }

    /**
     * Binds the manager to an activity, rebuilds the account store and both dialogs, shows the
     * dialog for the region, then tries auto login. The dialogs must exist before autoLogin,
     * because autoLogin calls fillAccount on loginDialog. A true forceLogin skips the countdown
     * but still prefills the form.
     */
    public void initialize(Activity activity, boolean forceLogin, boolean accountSwitch, String userId) {
        this.activity = activity;

        accountStore = new AccountStore(this.activity.getBaseContext());
        // The old dialogs are dismissed before their fields are replaced; otherwise their windows
        // would stay on screen with no reference left to close them.
        if (loginDialog != null && loginDialog.isShowing())
            loginDialog.dismiss();
        if (thirdPartyDialog != null && thirdPartyDialog.isShowing())
            thirdPartyDialog.dismiss();
        accountSwitchMode = accountSwitch;
        lastUserId = userId;
        loginDialog = new LoginDialog2(activity);
        thirdPartyDialog = new ThirdPartyDialog(activity);
        // The INLAND region opens the account form; every other region opens the third-party
        // chooser.
        if (SdkConfig.region.equals(Region.INLAND)) {
            showLoginDialog();
        }else {
            showThirdPartyDialog();
        }
        // Any exception from autoLogin is only logged, so initialize still returns with the chosen
        // dialog on screen.
        try {
            autoLogin(forceLogin, null);
        } catch (Exception e) {
            Logger.e("initac error." + e.getMessage());
        }
    }

    /**
     * Hides the loading dialog and passes the message to the logout listener, or logs when none is
     * set.
     */
    public void notifyLogoutFailed(String message) {
        instance.hideLoading();
        if (logoutListener != null) {
            logoutListener.onFailed(message);
        } else {
            Logger.print_red("logoutCallback is null");
        }
        Logger.print_red("notifyLogoutFailed  Finished");
    }

    /**
     * Stops both the countdown dialog and its timer. The timer's own onFinish calls this, and so
     * does a tick that sees an abort.
     */
    public void cancelAutoLogin() {
        if (autoLoginDialog != null && autoLoginDialog.isShowing()) {
            autoLoginDialog.cancel();
        }
        if (autoLoginTimer != null) {
            autoLoginTimer.cancel();
        }
    }

    /**
     * Static route into doLogin. It returns false when validation rejected the input and a toast
     * was shown, and true once the request task has started.
     */
    public static boolean loginWith(LoginManager manager, String userName, String pwd, String verifyCode, LoginTypeEnum loginTypeEnum,
                                    String otherTokenOrCode, AccountInfo accountInfo, Captcha captchaInfo, boolean isAutoLogin) {
        return manager.doLogin(userName, pwd, verifyCode, loginTypeEnum, otherTokenOrCode, accountInfo, captchaInfo, isAutoLogin);
    }

    /**
     * Picks a saved record and, when allowed, shows a countdown dialog that logs in with it after
     * three seconds. With no saved records it starts quick login or one-key registration instead.
     * An empty defaultName picks the first record; otherwise the record whose account equals
     * defaultName is used.
     */
    public void autoLogin(boolean forceLogin, String defaultName) {
        accountList = accountStore.getAccountList();
        // In switch mode, records with an empty extraId or an extraId other than lastUserId are
        // deleted from the store.
        if (accountSwitchMode) {
            if (accountList.size() > 0) {
                for (AccountStore.LoginRecord rec : accountList) {
                    if (StringUtils.isEmpty(rec.extraId) || !rec.extraId.equals(lastUserId)) {
                        accountStore.removeAccount(rec.account);
                    }
                }
            }
            // Re-read because removeAccount changed the store, not this list.
            accountList = accountStore.getAccountList();
        }
        if (accountList.size() > 0) {
            Logger.print_red("Get Login Account from DB");
            AccountStore.LoginRecord record = null;
            // Example: with defaultName "abc" and records "x" and "abc", the loop picks "abc". Two
            // matches leave the last one, because the loop does not break. No match leaves record
            // null, so nothing is prefilled and no countdown starts.
            if (StringUtils.isEmpty(defaultName)) {
                record = accountList.get(0);
            } else {
                for (AccountStore.LoginRecord rec : accountList) {
                    if (!StringUtils.isEmpty(rec.account) && rec.account.equals(defaultName)) {
                        autoLoginEnabled = true;
                        record = rec;
                    }
                }
            }
            if (record != null) {
                // Only SDK, MOBILE and EMAIL records prefill the account form. For a third-party
                // record, the first such typed record in the list fills the form while the
                // countdown still uses the third-party record.
                if (record.loginType == LoginTypeEnum.SDK.getLoginTypeId() || record.loginType == LoginTypeEnum.MOBILE.getLoginTypeId() || record.loginType == LoginTypeEnum.EMAIL.getLoginTypeId()) {
                    loginDialog.fillAccount(record.account, record.password, record.token, LoginTypeEnum.valueOf((record.loginType)));
                } else {
                    for (AccountStore.LoginRecord rec : accountList) {
                        if (rec.loginType == LoginTypeEnum.SDK.getLoginTypeId() || rec.loginType == LoginTypeEnum.MOBILE.getLoginTypeId() || rec.loginType == LoginTypeEnum.EMAIL.getLoginTypeId()) {
                            loginDialog.fillAccount(rec.account, rec.password, rec.token, LoginTypeEnum.valueOf((rec.loginType)));
                            break;
                        }
                    }
                }
            }
            // The countdown needs all of these: not forced, both flags true, a chosen record, and
            // saveFlag equal to 1.
            if (!forceLogin && autoLoginEnabled && oneKeyLoginAllowed && record != null && record.saveFlag == 1) {
                // Cleared so that another autoLogin call in this session starts no second
                // countdown, unless a defaultName match sets it again.
                autoLoginEnabled = false;
                autoLoginAborted = false;
                String accountName = record.account;
                // 三方登录直接显示用户昵称
                if (record.loginType > 1 && !record.nickname.isEmpty()) {
                    accountName = record.nickname;
                }

                autoLoginDialog = new AutoLoginDialog(activity);
                autoLoginDialog.setAccount(accountName);
                // Both login dialogs are hidden while the countdown dialog is visible; onTick or
                // onFinish brings one back if needed.
                LoginManager.getInstance().dismissLoginDialog();
                LoginManager.getInstance().dismissThirdPartyDialog();
                // Final copy, so the anonymous timer can read the chosen record.
                final AccountStore.LoginRecord captured = record;
                // Android CountDownTimer: onTick fires about every 1000 ms and onFinish fires
                // after 3000 ms.
                autoLoginTimer = new CountDownTimer(3000, 1000) {
                    @Override
                    public void onFinish() {
                        // Stops the countdown, then chooses the id to log in with. Typed, one-key
                        // or unknown (null) types use the account. Other types use extraId,
                        // falling back to the account when extraId is empty.
                        LoginManager.getInstance().cancelAutoLogin();
                        LoginManager.autoLoginAborted = false;
                        LoginTypeEnum loginTypeEnum = LoginTypeEnum.valueOf(captured.loginType);
                        String password = captured.password;
                        String otherTokenOrCode = captured.token;
                        String account = captured.account;
                        String thirdId = null;
                        // 如果是普通登录（userName/mobile/token）
                        if (loginTypeEnum == null || loginTypeEnum.equals(LoginTypeEnum.SDK) || loginTypeEnum.equals(LoginTypeEnum.MOBILE) || loginTypeEnum.equals(LoginTypeEnum.MOBILE_ONE_KEY) || loginTypeEnum.equals(LoginTypeEnum.EMAIL)) {
                            thirdId = account;
                        } else if (!StringUtils.isEmpty(captured.extraId)) {
                            thirdId = captured.extraId;
                        } else {
                            thirdId = account;
                        }
                        AccountInfo accountInfo = new AccountInfo(captured.loginType, captured.extraId, captured.nickname, otherTokenOrCode,
                                captured.email, captured.mobile, captured.avatar, captured.unionId);
                        // Logs in with isAutoLogin true. If validation rejects the saved values,
                        // the account form is shown instead.
                        if (!loginWith(LoginManager.peekInstance(), thirdId, password, "", loginTypeEnum, otherTokenOrCode, accountInfo, null, true)) {
                            LoginManager.getInstance().showLoginDialog();
                        }
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Integer division, so 2400 ms left shows 2 in the dialog.
                        int sec = (int) (millisUntilFinished / 1000);
                        LoginManager.getInstance().updateCountdown(sec);
                        // The abort is seen only on a tick, so it takes effect up to about one
                        // second after the flag is set.
                        if (LoginManager.autoLoginAborted) {
                            LoginManager.getInstance().cancelAutoLogin();

                            if (SdkConfig.region.equals(Region.INLAND)) {
                                LoginManager.getInstance().showLoginDialog();
                            }else{
                                LoginManager.getInstance().showThirdPartyDialog();
                            }
                        }
                    }
                };
                autoLoginDialog.show();
                autoLoginTimer.start();
            }
        } else {
            // No saved records, so there is nothing to auto login with.
            SdkSettings sdkSettings = SdkSettings.getInstance();
            // In switch mode with no records nothing starts, and the dialog shown by initialize
            // stays up.
            if (!accountSwitchMode) {
                // INLAND clears the form and starts operator quick login. Other regions start
                // one-key registration only when loginMode is "1"; otherwise they use quick login
                // as well.
                if (SdkConfig.region.equals(Region.INLAND)) {
                    loginDialog.fillAccount("", "", "", null);
                    startQuickLogin(activity);
                } else {
                    if (sdkSettings != null && !StringUtils.isEmpty(sdkSettings.loginMode) && "1".equals(sdkSettings.loginMode)) {
                        LoginManager.getInstance().dismissLoginDialog();
                        LoginManager.getInstance().dismissThirdPartyDialog();
                        startOneKeyLogin(null);
                    } else {
                        loginDialog.fillAccount("", "", "", null);
                        startQuickLogin(activity);
                    }
                }
            }
        }
    }

    /**
     * Checks the input per login type, builds a LoginInfo and starts a LoginTask, whose
     * onPostExecute later delivers the outcome. SDK needs a password that passes validatePassword.
     * MOBILE and EMAIL need either a password or a verification code. MOBILE_ONE_KEY needs a
     * password or a token. Third-party types only pass validateLogin. accountInfo and captchaInfo
     * go to the request unchanged.
     */
    public final boolean doLogin(final String userName, final String pwd, final String verifyCode, final LoginTypeEnum loginTypeEnum,
                            final String otherTokenOrCode, AccountInfo accountInfo, final Captcha captchaInfo, final boolean isAutoLogin) {

        UserTypeEnum userTypeEnum = UserTypeEnum.SDK;
        String strVal = InputValidator.validateLogin(loginTypeEnum, userName, activity, verifyCode);
        if (strVal.equals(InputValidator.SUCCESS)) {

            if (LoginTypeEnum.SDK.equals(loginTypeEnum)) {
                strVal = InputValidator.validatePassword(loginTypeEnum, pwd, activity);
                if (!strVal.equals(InputValidator.SUCCESS)) {
                    showToast(strVal);
                    return false;
                }
            } else if (LoginTypeEnum.MOBILE.equals(loginTypeEnum) || LoginTypeEnum.EMAIL.equals(loginTypeEnum)) {
                // Example: a mobile login with an empty password and code "" is rejected; code
                // "1234" passes.
                if (StringUtils.isEmpty(pwd) && (verifyCode == null || verifyCode.equals(""))) {
                    showToast(MessageUtil.getString(activity, ResUtil.getStringId(activity, "mqaw_login_vcode_null")));
                    return false;
                }
            } else if (LoginTypeEnum.MOBILE_ONE_KEY.equals(loginTypeEnum)) {
                if (StringUtils.isEmpty(pwd) && StringUtils.isEmpty(otherTokenOrCode)) {
                    showToast(MessageUtil.getString(activity, ResUtil.getStringId(activity, "mqaw_login_token_error")));
                    return false;
                }
            }

            LoginInfo loginInfo = new LoginInfo(userName, pwd, loginTypeEnum, verifyCode, otherTokenOrCode, userTypeEnum, isAutoLogin, captchaInfo != null);
            // Publishes how many accounts are saved locally before the request is sent.
            AppUrlUtils.accountCount = accountStore.getAccountList().size();
            loginTask = new LoginTask(this, loginInfo, accountInfo, captchaInfo, userName, loginTypeEnum, pwd, verifyCode, otherTokenOrCode, isAutoLogin);
            loginTask.execute();
            // The loading dialog shown here is closed in LoginTask.onPostExecute on every result
            // branch.
            instance.showLoading();
            return true;
        } else {
            showToast(strVal);
            return false;
        }
    }

    /**
     * Logs in with a saved record flagged 1 that has both a name and a password. Otherwise it asks
     * the server for a new guest account. captchaInfo is null on a first try and holds a solved
     * captcha when the web callback retries.
     */
    public final void startOneKeyLogin(final Captcha captchaInfo) {
        accountList = accountStore.getAccountList();
        Properties properties = PropertUtil.loadPropertiesFromAssets(activity, "");
        // The assets property one_key_game_click set to "quick_regist" forces a new registration
        // by emptying the local list only; the default is "quick_login".
        String click = properties.getProperty("one_key_game_click", "quick_login");

        if (!accountList.isEmpty() && click.equals("quick_regist")) {
            accountList.clear();
        }

        if (!accountList.isEmpty()) {
            Logger.print_red("Get Login Account from DB");
            String name = "";
            String pwd = "";
            boolean hasLastAccount = false;
            // Only the first record with flag 1 is considered.
            for (AccountStore.LoginRecord account : accountList) {
                if (account.flag == 1) {
                    hasLastAccount = true;
                    name = account.account;
                    pwd = account.password;
                    break;
                }
            }
            if (hasLastAccount) {
                if (!StringUtils.isEmpty(name)) {
                    loginDialog.fillAccount(name, pwd, "", LoginTypeEnum.SDK);
                    // With an empty password the form is filled but control falls through to the
                    // server request. Otherwise it returns after doLogin whether or not validation
                    // passed.
                    if (!"".equals(pwd)) {
                        doLogin(name, pwd, "", LoginTypeEnum.SDK, "", null, captchaInfo, true);
                        return;
                    }
                }
            }
        }
        oneKeyTask = new AsyncTaskBase<OneKeyGameResult>() {
            @Override
            public Activity getActivity() {
                return LoginManager.getActivity(LoginManager.this);
            }

            @Override
            public OneKeyGameResult doInBackground() {
                return ApiRequest.getInstance(LoginManager.getActivity(LoginManager.this)).oneKeyGame(captchaInfo);
            }

            @Override
            public void onPostExecute(final OneKeyGameResult result) {
                // Hidden first, so every branch below leaves the loading dialog closed.
                LoginManager.this.hideLoading();
                if (result != null) {
                    if (result.code == 0) {
                        // Success needs a non-empty message, used as the account, and a non-empty
                        // code, used as the password. Anything less is reported as a network
                        // error.
                        if (!StringUtils.isEmpty(result.oneKeyGameResp.message) && !StringUtils.isEmpty(result.oneKeyGameResp.code)) {
                            // saveFlag 1 lets the new record qualify for a later countdown auto
                            // login. The user id, login type and channel are read from DeviceInfo2
                            // after the request.
                            AccountStore.LoginRecord record = new AccountStore.LoginRecord();
                            OneKeyGameResp oneKeyGameResp = result.oneKeyGameResp;
                            record.saveFlag = 1;
                            record.account = oneKeyGameResp.message;
                            record.password = oneKeyGameResp.code;
                            record.appId = DeviceInfo2.getUserId(LoginManager.getActivity(LoginManager.this).getBaseContext());
                            record.loginType = DeviceInfo2.getLoginType(activity);
                            record.state = LoginState.defaultState;
                            record.timestamp = oneKeyGameResp.timestamp;

                            record.flag = DeviceInfo2.getChannelId(LoginManager.getActivity(LoginManager.this));

                            // 切号模式下，存储原来的开发者userId
                            if (accountSwitchMode) {
                                record.extraId = lastUserId;
                            }

                            final UserInfo userInfo = new UserInfo(DeviceInfo2.getUserId(LoginManager.getActivity(LoginManager.this).getBaseContext()), oneKeyGameResp.message, oneKeyGameResp.timestamp,
                                    DeviceInfo2.getToken(LoginManager.getActivity(LoginManager.this).getBaseContext()), 0);

                            // Updates an existing record and inserts otherwise, so repeated logins
                            // with the same account do not duplicate it.
                            if (LoginManager.getAccountStore(LoginManager.this).hasRecord(record)) {
                                LoginManager.getAccountStore(LoginManager.this).updateRecord(record);
                            } else {
                                LoginManager.getAccountStore(LoginManager.this).saveRecord(record);
                            }

                            // Reports the new guest account as an SDK-type registration.
                            AppLogDispatcher.getInstance().register(LoginTypeEnum.SDK.getChannelPlatform(), record.appId, record.account);

                            AppUrlUtils.needRelogin = false;
                            // In switch mode the new account and password are shown in a message
                            // dialog. onLoginSuccess runs only after either button is pressed, so
                            // the game is not told until the user closes it.
                            if(accountSwitchMode){
                                String mesg = "请记住当前账号密码，以防丢失！\n\n账号：" + oneKeyGameResp.message + "\n密码：" + oneKeyGameResp.code;

                                // 切号模式下，提示用户保存账号密码
                                accountDialog = new MessageDialog(LoginManager.getActivity(LoginManager.this), mesg);
                                accountDialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        accountDialog.cancel();
                                        LoginManager.this.onLoginSuccess(LoginTypeEnum.SDK, userInfo, result.popupTag, result.popupType, result.oneKeyGameResp.gameList);
                                   }
                                });

                                accountDialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        accountDialog.cancel();
                                        LoginManager.this.onLoginSuccess(LoginTypeEnum.SDK, userInfo, result.popupTag, result.popupType, result.oneKeyGameResp.gameList);
                                    }
                                });
                                accountDialog.show();
                            }else {
                                // INLAND queues a tips dialog and then the credentials dialog on
                                // DialogManager, before reporting success.
                                if (SdkConfig.region.equals(Region.INLAND)) {
                                    final OneKeyTipsDialog oneKeyTipsDialog = new OneKeyTipsDialog(LoginManager.getActivity(LoginManager.this));
                                    final DialogRequest tr1 = new DialogRequest(new DialogRequest.DialogRequestBuilder()
                                            .setDialog(oneKeyTipsDialog)
                                            .setType(DialogType.DIALOG)
                                            .setCancelable(true)
                                            .setTag("OneKeyTipsDialog"));

                                    final OneKeyDialog oneKeyDialog = new OneKeyDialog(LoginManager.getActivity(LoginManager.this), result.oneKeyGameResp.message, result.oneKeyGameResp.code);
                                    final DialogRequest tr2 = new DialogRequest(new DialogRequest.DialogRequestBuilder()
                                            .setDialog(oneKeyDialog)
                                            .setType(DialogType.DIALOG)
                                            .setCancelable(true)
                                            .setTag("oneKeyDialog"));
                                    DialogManager.getInstance().enqueue(tr1);
                                    DialogManager.getInstance().enqueue(tr2);
                                }
                                LoginManager.this.onLoginSuccess(LoginTypeEnum.SDK, userInfo, result.popupTag, result.popupType, result.oneKeyGameResp.gameList);
                            }

                        } else {
                            LoginManager.peekInstance().showToast(MessageUtil.getString(LoginManager.getActivity(LoginManager.this).getBaseContext(),
                                    ResUtil.getStringId(LoginManager.getActivity(LoginManager.this).getBaseContext(), "mqaw_netwrok_error")));
                        }
                    } else {
                        // 需要验证码校验
                        if (result.captcha != null) {
                            // Reported with isNotify false, so the game's listener is not told
                            // while a captcha retry is pending.
                            LoginManager.peekInstance().onLoginFailed(result.message, result.popupTag, result.popupType, false);
                            final Captcha captchaTmp = result.captcha;
                            // The web page result retries this method with the solved captcha when
                            // its code is "0" and its data is non-empty; any other result only
                            // shows a toast.
                            ResultCallback callback = new ResultCallback() {
                                @Override
                                public void onResult(PayResult payResult) {
                                    if (payResult != null) {
                                        if (!StringUtils.isEmpty(payResult.getCode()) && payResult.getCode().equals("0") && !StringUtils.isEmpty(payResult.getData())) {
                                            captchaTmp.setResult(payResult.getData());
                                            startOneKeyLogin(captchaTmp);
                                        } else {
                                            LoginManager.getInstance().showToast(payResult.getMessage());
                                        }
                                    } else {
                                        String errorMsg = MessageUtil.getString(LoginManager.getActivity(LoginManager.this), ResUtil.getStringId(LoginManager.getActivity(LoginManager.this), "mqaw_login_vcode_fail"));
                                        LoginManager.getInstance().showToast(errorMsg);
                                    }
                                }
                            };
                            WebViewActivity.launch(LoginManager.getActivity(LoginManager.this), callback, result.captcha.url, null, "", 1001, null);
                        } else {
                            // A failure without a captcha notifies the listener, shows the server
                            // message if there is one, and reopens the account form.
                            LoginManager.peekInstance().onLoginFailed(result.message, result.popupTag, result.popupType, true);
                            if (result.message != null && !StringUtils.isEmpty(result.message)) {
                                LoginManager.this.showToast(result.message);
                            }
                            LoginManager.getInstance().showLoginDialog();
                        }
                    }

                } else {
                    // A null result means no reply. Only a toast is shown and the listener is not
                    // told.
                    LoginManager.this.showToast(MessageUtil.getString(LoginManager.getActivity(LoginManager.this).getBaseContext(),
                            ResUtil.getStringId(LoginManager.getActivity(LoginManager.this), "mqaw_netwrok_error")));

                }

            }

            @Override
            public void onCancelled() {
            }


        };
        oneKeyTask.execute();
        showLoading();
    }

    /**
     * Starts operator one-key login. On success the third-party token and user fields go through
     * loginWith; cancel and failure do nothing, so the current dialog stays as it is.
     */
    public void startQuickLogin(Activity activity) {
        SubLoginListener loginCallback = new SubLoginListener() {
            @Override
            public void onCancel(String s) {

            }

            @Override
            public void onFailed(String s) {

            }

            @Override
            public void onSuccess(SubUserInfo userInfo) {
                AccountInfo accountInfo = new AccountInfo(userInfo.thirdAuthType.getLoginTypeId(), userInfo.thirdUserId, userInfo.name,
                        userInfo.token, userInfo.email, userInfo.mobile, userInfo.avatar, userInfo.unionid);
                loginWith(LoginManager.this, userInfo.thirdUserId, "", "", userInfo.thirdAuthType, userInfo.token, accountInfo, null, false);
            }
        };
        OneKeyLoginManager.getInstance().loginAfterInit(activity, "一键登录", loginCallback);
    }

    /**
     * Closes both login dialogs, blocks further auto login and reports the login to the log
     * dispatcher. It then notifies the listener: at once, or, when popupType is above 0, only
     * after the real-name dialog reports confirm, so an unconfirmed popup means the game never
     * hears of the login. Finally it shows guide bubbles, clears queued dialogs and starts config
     * polling.
     */
    public void onLoginSuccess(LoginTypeEnum loginTypeEnum, final UserInfo userInfo, String popupTag, int popupType, List<BoundAccount> boundList) {
        DialogHelper.dismiss(loginDialog);
        DialogHelper.dismiss(thirdPartyDialog);

        oneKeyLoginAllowed = false;
        try {
            // The floating tipper is hidden only while AccountState.placeholderFlag is set; any
            // exception is logged and the flow continues.
            if (com.cyvalio.sdk.core.account.AccountState.placeholderFlag) {
                FloatingTipper.forActivity(activity).hide();
            }
        } catch (Exception e) {
            Logger.print_red(e.getMessage());
        }

        AppLogDispatcher.getInstance().login(loginTypeEnum.getChannelPlatform(), userInfo.userId, userInfo.userName);

        if (popupType > 0) {
            RealNameDialog.getInstance().show(activity, popupTag, popupType, new RealNameDialog.ResultCallback() {
                @Override
                public void onResult(boolean dismiss, boolean confirm) {
                    if (confirm) {
                        if (loginListener != null) {
                            // The floating ball is shown before the game's listener runs.
                            DragonController.getInstance(activity).show();
                            loginListener.onSuccess(userInfo);
                        } else {
                            Logger.print_red("logincallback is null");
                        }
                    }
                }
            });
        } else if (loginListener != null) {
            DragonController.getInstance(activity).show();
            loginListener.onSuccess(userInfo);
        } else {
            Logger.print_red("logincallback is null");
        }

        //多账号引导气泡
        if(boundList != null && boundList.size()>0){
            // One guide bubble per bound account in the server's list.
            for(BoundAccount bound: boundList){
                GuideTipsHandler.getInstance().show3(activity, bound);
            }

        }

        DialogManager.getInstance().clearAll();
        ConfigPoller.getInstance().start(activity);
        Logger.print_red("LoginActivity Finished");

    }

    /**
     * INLAND reopens the account form. A real-name popup is shown when popupType is above 0, and
     * its result is ignored. With isNotify false the listener is skipped and the "logincallback is
     * null" log line is printed anyway.
     */
    public void onLoginFailed(String message, String popupTag, int popupType, boolean isNotify) {
        if (SdkConfig.region.equals(Region.INLAND)) {
            showLoginDialog();
        }
        if (popupType > 0) {
            RealNameDialog.getInstance().show(activity, popupTag, popupType, new RealNameDialog.ResultCallback() {
                @Override
                public void onResult(boolean dismiss, boolean confirm) {
                }
            });
            DialogManager.getInstance().clearAll();

        }
        if (loginListener != null && isNotify) {
            DragonController.getInstance(activity).hide();
            loginListener.onFailed(message);
        } else {
            Logger.print_red("logincallback is null");
        }
        Logger.print_red("notifyLoginFailed  Finished");
    }


    /**
     * Hides the floating ball of the given activity, not the stored one, before telling the logout
     * listener.
     */
    public void onLogoutSucceeded(Activity activity) {
        if (logoutListener != null) {
            DragonController.getInstance(activity).hide();
            logoutListener.onSuccess();
        } else {
            Logger.print_red("logoutCallback is null");
        }
        Logger.print_red("notifyLogoutSucceeded  Finished");
    }

    public void updateCountdown(int sec) {
        if (autoLoginDialog != null) {
            autoLoginDialog.setCountdown(sec);
        }
    }

    public void showLoading() {
        WaitingLoadDialog.showLoadingDialog(activity);
    }

    public void hideLoading() {
        WaitingLoadDialog.dismissLoadingDialog();
    }

    /**
     * Posts to the UI thread, so background code may call it. Nothing happens while activity is
     * null.
     */
    public void showToast(final String text) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastGame.makeText(LoginManager.getActivity(LoginManager.this), text, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Closing the region dialog, or the Hong Kong dialog below, always returns the user to the
     * account form.
     */
    public void dismissRegionDialog(){
        if(regionDialog!=null){
            regionDialog.dismiss();
        }
        showLoginDialog();
    }

    public void dismissHongKongDialog(){
        if(hongKongDialog!=null){
            hongKongDialog.dismiss();
        }
        showLoginDialog();
    }

    /**
     * Acts only when the form is not already showing, so handlers are not rebound on a visible
     * dialog. It adjusts the window and layout, then binds the buttons afresh.
     */
    public void showLoginDialog() {
        if (loginDialog != null && !loginDialog.isShowing()) {
            loginDialog.show();
            DeviceInfo2.adjustWindow(activity);
            OrderParams.adjustLayout(activity);
            bindLoginDialogButtons();
        }
    }

    public void dismissLoginDialog() {
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
    }

    /**
     * Attaches click handlers to the account form and prefills it. The login, TapTap, WeChat,
     * Douyin and one-key buttons all require the agreement box to be checked. Register, find
     * password, close and back do not. Must run after loginDialog exists, since every line
     * dereferences it.
     */
    public final void bindLoginDialogButtons() {
        loginDialog.getLoginButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this main button also shakes the agreement control.
                if (!loginDialog.getAgreementCheck().isChecked()) {
                    String agreementTip = MessageUtil.getString(getActivity(), "R.string.mqaw_priavateagreement_tip");
                    LoginManager.getInstance().showToast(agreementTip);
                    loginDialog.shakeAgreement();
                    return;
                }

                long curTime = System.currentTimeMillis();
                // Debounce with a 2000 ms window: clicks at t=0 and t=1500 ms start one login, and
                // a click at t=2500 ms starts another.
                if (curTime - lastClickTime > 2 * 1000) {
                    lastClickTime = curTime;
                    // The form's current mode is read from the static LoginDialog2.sLoginType. The
                    // selected saved account is passed on as the token.
                    LoginTypeEnum loginTypeEnum = LoginDialog2.sLoginType;
                    String token = loginDialog.getSelectedAccount();
                    String userName = loginDialog.getLoginInput();
                    String password = loginDialog.getPasswordText();
                    String verifyCode = loginDialog.getCodeInput();

                    // Runs the same checks as doLogin, which repeats them, so a rejected value is
                    // reported here before any call.
                    String strVal = InputValidator.validateLogin(loginTypeEnum, userName, getActivity(), verifyCode);
                    if (strVal.equals(InputValidator.SUCCESS)) {

                        if (LoginTypeEnum.SDK.equals(loginTypeEnum)) {
                            strVal = InputValidator.validatePassword(loginTypeEnum, password, getActivity());
                            if (!strVal.equals(InputValidator.SUCCESS)) {
                                showToast(strVal);
                                return;
                            }
                        } else if (LoginTypeEnum.MOBILE.equals(loginTypeEnum)) {
                            if (StringUtils.isEmpty(password) && (verifyCode == null || verifyCode.equals(""))) {
                                showToast(MessageUtil.getString(getActivity(), ResUtil.getStringId(getActivity(), "mqaw_login_vcode_null")));
                                return;
                            }
                        } else if (LoginTypeEnum.EMAIL.equals(loginTypeEnum)) {
                            if (StringUtils.isEmpty(password) && (verifyCode == null || verifyCode.equals(""))) {
                                showToast(MessageUtil.getString(getActivity(), ResUtil.getStringId(getActivity(), "mqaw_login_vcode_null")));
                                return;
                            }
                        }
                        loginWith(LoginManager.this, userName, password, verifyCode, loginTypeEnum, token, null, null, false);
                    } else {
                        showToast(strVal);
                    }
                }
            }
        });

        // The TapTap icon may be absent. Its bridge reports cancel and failure to onLoginFailed
        // with notify, and success to loginWith.
        if (loginDialog.getTaptapIcon() != null) {
            loginDialog.getTaptapIcon().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!loginDialog.getAgreementCheck().isChecked()) {
                        String agreementTip = MessageUtil.getString(getActivity(), "R.string.mqaw_priavateagreement_tip");
                        LoginManager.getInstance().showToast(agreementTip);
                        return;
                    }
                    try {
                        TapBridge tapBridge = TapBridge.getInstance();
                        tapBridge.setLoginListener(new SubLoginListener() {
                            @Override
                            public void onCancel(String s) {
                                onLoginFailed(s, "", 0, true);
                            }

                            @Override
                            public void onFailed(String s) {
                                onLoginFailed(s, "", 0, true);
                            }

                            @Override
                            public void onSuccess(SubUserInfo subUserInfo) {
                                AccountInfo accountInfo = new AccountInfo(subUserInfo.thirdAuthType.getLoginTypeId(), subUserInfo.thirdUserId, subUserInfo.name,
                                        subUserInfo.token, subUserInfo.email, subUserInfo.mobile, subUserInfo.avatar, subUserInfo.unionid);
                                loginWith(LoginManager.this, subUserInfo.thirdUserId, "", "", subUserInfo.thirdAuthType, subUserInfo.token, accountInfo, null, false);
                            }
                        });
                        // Starts the bridge's login flow; any exception is only logged.
                        tapBridge.forwardPrepare(getActivity());
                    } catch (Exception e) {
                        Logger.e("tpLoginF error." + e.getMessage());
                    }


                }
            });
        }
        if (loginDialog.getWxIcon() != null) {
            loginDialog.getWxIcon().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!loginDialog.getAgreementCheck().isChecked()) {
                        String agreementTip = MessageUtil.getString(getActivity(), "R.string.mqaw_priavateagreement_tip");
                        LoginManager.getInstance().showToast(agreementTip);
                        return;
                    }
                    try {
                        SubLoginListener callback = new SubLoginListener() {
                            @Override
                            public void onCancel(String s) {
                                onLoginFailed(s,"",0,true);
                            }

                            @Override
                            public void onFailed(String s) {
                                onLoginFailed(s,"",0,true);
                            }

                            @Override
                            public void onSuccess(SubUserInfo subUserInfo) {
                                AccountInfo accountInfo = new AccountInfo(subUserInfo.thirdAuthType.getLoginTypeId(), subUserInfo.thirdUserId, subUserInfo.name,
                                        subUserInfo.token, subUserInfo.email, subUserInfo.mobile, subUserInfo.avatar, subUserInfo.unionid);
                                loginWith(LoginManager.this, subUserInfo.thirdUserId, "", "", subUserInfo.thirdAuthType, subUserInfo.token, accountInfo, null, false);
                            }
                        };
                        // The WeChat wrapper is found by channel platform. Its config is read from
                        // skinInfoCache under key "5", and appId and appkey go as JSON to init and
                        // then login on every click.
                        ThirdLoginWrapper wxManager = ThirdLoginManager.getInstance().getManager(LoginTypeEnum.WEI_XIN.getChannelPlatform());
                        if (wxManager != null) {
                            wxManager.setLoginListener(callback);
                            AppConfig appConfig = SdkConfig.skinInfoCache.get("5");
                            if (appConfig != null) {
                                JSONObject params = new JSONObject();
                                params.put("appId", appConfig.getAppId());
                                params.put("appkey", appConfig.getAppKey());
                                wxManager.init(getActivity(), params.toString(), null);
                                wxManager.login(getActivity(), params.toString());
                            } else {
                                System.out.println("winxin ThirdSdkStatus is disable");
                            }
                        } else {
                            System.out.println("winxin ThirdPartyLoginManager is null");
                        }

                    } catch (Exception e) {
                        Logger.e("wxLoginF error." + e.getMessage());
                    }
                }
            });

        } else {
            // Without a WeChat icon this only logs.
            System.out.println("wxlogin logout is null ");
        }

        if (loginDialog.getDouyinIcon() != null) {
            loginDialog.getDouyinIcon().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!loginDialog.getAgreementCheck().isChecked()) {
                        String agreementTip = MessageUtil.getString(getActivity(), "R.string.mqaw_priavateagreement_tip");
                        LoginManager.getInstance().showToast(agreementTip);
                        return;
                    }
                    try {
                        SubLoginListener callback = new SubLoginListener() {
                            @Override
                            public void onCancel(String s) {
                                onLoginFailed(s, "", 0, true);
                            }

                            @Override
                            public void onFailed(String s) {
                                onLoginFailed(s, "", 0, true);
                            }

                            @Override
                            public void onSuccess(SubUserInfo subUserInfo) {
                                AccountInfo accountInfo = new AccountInfo(subUserInfo.thirdAuthType.getLoginTypeId(), subUserInfo.thirdUserId, subUserInfo.name,
                                        subUserInfo.token, subUserInfo.email, subUserInfo.mobile, subUserInfo.avatar, subUserInfo.unionid);
                                loginWith(LoginManager.this, subUserInfo.thirdUserId, "", "", subUserInfo.thirdAuthType, subUserInfo.token, accountInfo, null, false);
                            }
                        };
                        // Douyin works like WeChat, with key "7" and only appId. A missing wrapper
                        // or config does nothing, with no log.
                        ThirdLoginWrapper douyinManager = ThirdLoginManager.getInstance().getManager(LoginTypeEnum.DOU_YIN.getChannelPlatform());
                        if (douyinManager != null) {
                            douyinManager.setLoginListener(callback);
                            AppConfig appConfig = SdkConfig.skinInfoCache.get("7");
                            if (appConfig != null) {
                                JSONObject params = new JSONObject();
                                params.put("appId", appConfig.getAppId());
                                douyinManager.init(getActivity(), params.toString(), null);
                                douyinManager.login(getActivity(), params.toString());
                            }
                        }

                    } catch (Exception e) {
                        Logger.e("douyinLoginF error." + e.getMessage());
                    }
                }
            });
        }

        loginDialog.getRegisterView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty register mode or mode "1" opens the phone login dialog in place of the
                // form. Any other mode shows a toast: mobile-only for INLAND, email-only
                // elsewhere. The form then switches to mobile login.
                String mode = AppUrlUtils.getRegisterMode(activity);
                if (StringUtils.isEmpty(mode) || mode.equals("1")) {

                    phoneLoginDialog = new PhoneLoginDialog(activity);
                    phoneLoginDialog.show();
                    LoginManager.getInstance().dismissLoginDialog();

                } else {
                    String mobileRegisterTip = MessageUtil.getString(getActivity(), ResUtil.getStringId(activity, "mqaw_login_only_mobile_register"));
                    String tip = !SdkConfig.region.equals(Region.INLAND)
                            ? MessageUtil.getString(getActivity(), ResUtil.getStringId(activity, "mqaw_login_only_email_register"))
                            : mobileRegisterTip;
                    LoginManager.getInstance().showToast(tip);
                    loginDialog.showMobileLogin();
                }

            }
        });

        // 一键登录
        loginDialog.getTryPlayIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The time is read before the agreement check. This button shares lastClickTime
                // with the login button.
                long curTime = System.currentTimeMillis();
                if (!loginDialog.getAgreementCheck().isChecked()) {
                    String agreementTip = MessageUtil.getString(getActivity(), "R.string.mqaw_priavateagreement_tip");
                    LoginManager.getInstance().showToast(agreementTip);
                    return;
                }
                if (curTime - lastClickTime > 2 * 1000) {
                    lastClickTime = curTime;
                    startOneKeyLogin(null);
                }
            }

        });

        loginDialog.getFindPasswordView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // HONG_KONG opens HongKongDialog and every other region opens RegionDialog, both
                // with true. dismissRegionDialog or dismissHongKongDialog brings the form back.
                if (SdkConfig.region.equals(Region.HONG_KONG)) {
                    hongKongDialog = new HongKongDialog(activity, true);
                    hongKongDialog.show();
                } else {
                    regionDialog = new RegionDialog(activity, true);
                    regionDialog.show();
                }
                LoginManager.getInstance().dismissLoginDialog();
            }

        });

        loginDialog.getCloseLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the form counts as a cancel: the listener gets the localized cancel
                // text.
                LoginManager.getInstance().dismissLoginDialog();
                String cancleStrId = activity.getResources().getString(ResUtil.getStringId(activity, "mqaw_login_cancle"));
                onLoginFailed(cancleStrId, "", 0, true);
            }
        });

        loginDialog.getBackLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the third-party chooser directly, without rebinding its buttons.
                LoginManager.getInstance().dismissLoginDialog();
                thirdPartyDialog.show();
            }
        });

        // 有账号记录时，自动填充第一条账号、手机或邮箱登录记录
        accountList = accountStore.getAccountList();
        // Among saved records, only the first SDK, MOBILE or EMAIL record prefills the form.
        if (accountList != null && !accountList.isEmpty()) {
            for (AccountStore.LoginRecord account : accountList) {
                if (account.loginType == LoginTypeEnum.SDK.getLoginTypeId() || account.loginType == LoginTypeEnum.MOBILE.getLoginTypeId() || account.loginType == LoginTypeEnum.EMAIL.getLoginTypeId()) {
                    loginDialog.fillAccount(account.account, account.password, account.token, LoginTypeEnum.valueOf(account.loginType));
                    break;
                }
            }
        }

    }

    /**
     * Counterpart of showLoginDialog for the third-party chooser.
     */
    public void showThirdPartyDialog() {
        if (thirdPartyDialog != null && !thirdPartyDialog.isShowing()) {
            thirdPartyDialog.show();
            DeviceInfo2.adjustWindow(activity);
            OrderParams.adjustLayout(activity);
            bindThirdPartyButtons();
        }
    }

    public void dismissThirdPartyDialog() {
        if (thirdPartyDialog != null) {
            thirdPartyDialog.dismiss();
        }
    }

    public void dismissPhoneLoginDialog() {
        if (phoneLoginDialog != null) {
            phoneLoginDialog.dismiss();
        }
    }

    /**
     * The account button shows the form directly, bypassing showLoginDialog's visibility check,
     * and rebinds it. One button is wired per third-party wrapper that offers a login view. The
     * close button cancels like the form's close.
     */
    public final void bindThirdPartyButtons() {
        thirdPartyDialog.getAccountLoginButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginDialog.show();
                bindLoginDialogButtons();
                thirdPartyDialog.dismiss();
            }
        });

        for (ThirdLoginWrapper manager : ThirdLoginManager.getInstance().getManagers()) {
            final ThirdSdkLoginView thirdSdkLoginView = manager.getLoginView();
            if (thirdSdkLoginView != null) {
                // Captured per loop pass, so each button starts SignInActivity for its own
                // channel.
                final LoginTypeEnum type = thirdSdkLoginView.getLoginType();
                thirdPartyDialog.getChannelLoginButton(type.getChannelPlatform()).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SubLoginListener thirdCallback = new SubLoginListener() {
                            @Override
                            public void onCancel(String s) {
                                onLoginFailed(s, "", 0, true);
                            }

                            @Override
                            public void onFailed(String s) {
                                onLoginFailed(s, "", 0, true);
                            }

                            @Override
                            public void onSuccess(SubUserInfo subUserInfo) {
                                AccountInfo accountInfo = new AccountInfo(subUserInfo.thirdAuthType.getLoginTypeId(), subUserInfo.thirdUserId, subUserInfo.name,
                                        subUserInfo.token, subUserInfo.email, subUserInfo.mobile, subUserInfo.avatar, subUserInfo.unionid);
                                loginWith(LoginManager.this, subUserInfo.thirdUserId, "", "", subUserInfo.thirdAuthType, subUserInfo.token, accountInfo, null, false);
                            }
                        };

                        SignInActivity.start(activity, type, thirdCallback);
                    }

                });
            }
        }

        thirdPartyDialog.getCloseButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (thirdPartyDialog != null) {
                    thirdPartyDialog.dismiss();
                }
                String cancleStrId = activity.getResources().getString(ResUtil.getStringId(activity, "mqaw_login_cancle"));
                onLoginFailed(cancleStrId, "", 0, true);
            }
        });

    }

    /**
     * Opens the URL with an external viewer. An empty URL or null activity does nothing, and any
     * exception from startActivity, such as no handler, is swallowed.
     */
    public final void openUrl(String url) {
        if (!StringUtils.isEmpty(url) && activity != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                activity.startActivity(intent);
            } catch (Exception e) {

            }

        }
    }

}
