/*
 * Drives SDK login. login stores the activity and calls requestLogin, which runs the user-login
 * request on an AsyncTaskBase while a waiting dialog shows, then sends the result to
 * notifyLoginSucceeded or notifyLoginFailed. Those methods call the LoginListener and show a
 * result dialog for positive codes. Success also queues a background loop on the single-thread
 * executor that keeps calling checkNotice until resultReceived is set. The task callbacks reach
 * the shared singleton through getInstance, so getOrCreateInstance must have run first. Dialogs
 * are tracked on dialogStack through the PageHost methods, while the view and title methods of
 * PageHost are empty here.
 */
package com.cyvalio.sdk.core.bridge;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cyvalio.sdk.basecommon.common.utils.Logger;
import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.basecommon.enums.LoginTypeEnum;
import com.cyvalio.sdk.basecommon.enums.UserTypeEnum;
import com.cyvalio.sdk.core.activity.FloatingTipper;
import com.cyvalio.sdk.core.accountlogin.LoginDialog;
import com.cyvalio.sdk.core.dialog.MessageDialog;
import com.cyvalio.sdk.core.config3.SdkConfig;
import com.cyvalio.sdk.core.floating.DragonController;
import com.cyvalio.sdk.core.model.AccountInfo;
import com.cyvalio.sdk.core.data.AppUrlUtils;
import com.cyvalio.sdk.core.model.DeviceInfo2;
import com.cyvalio.sdk.core.data.OrderParams;
import com.cyvalio.sdk.core.login.AccountStore;
import com.cyvalio.sdk.core.login.ApiRequest;
import com.cyvalio.sdk.core.login.LoginState;
import com.cyvalio.sdk.core.manager.DialogController;
import com.cyvalio.sdk.core.manager.CloudGameManager;
import com.cyvalio.sdk.core.response.ExtraInfoResult;
import com.cyvalio.sdk.core.response.OneKeyGameResult;
import com.cyvalio.sdk.core.response.UserLoginResult;
import com.cyvalio.sdk.core.page.BasePage;
import com.cyvalio.sdk.core.page.StepController;
import com.cyvalio.sdk.core.page.PageHost;
import com.cyvalio.sdk.core.util.AsyncTaskBase;
import com.cyvalio.sdk.core.util.MessageUtil;
import com.cyvalio.sdk.core.verify.AppUpdateInfo;
import com.cyvalio.sdk.core.verify.LoginInfo;
import com.cyvalio.sdk.core.verify.NoticeQuery;
import com.cyvalio.sdk.entity.UserInfo;
import com.cyvalio.sdk.listener.LoginListener;
import com.cyvalio.sdk.listener.LogoutListener;

import java.util.ArrayList;
import java.util.Stack;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 登录管理类
 */
public class LoginManager implements View.OnClickListener, PageHost{


    public static boolean debugMode = false;

    //default type
    public final static int DEFAULT_TYPE = 1;
    /**
     * Last-in-first-out record of the dialogs that pages push, so popDialogFromStack always
     * removes the most recent one.
     */
    public Stack<Dialog> dialogStack = new Stack<Dialog>();
    public ArrayList<AccountStore.LoginRecord> loginRecords = new ArrayList<AccountStore.LoginRecord>();
    public ArrayList<LoginState.UserAccount> configItems = new ArrayList<LoginState.UserAccount>();

    public LoginListener loginListener = null;

    public LogoutListener logoutListener = null;//CallbackListener

    public Dialog waitingDialog = null;
    public static boolean initDone = true;

    public Activity activity;
    public AccountStore dataStore;

    /**
     * Starts true and is cleared only by notifyLoginSucceeded; nothing in this class sets it back
     * to true.
     */
    public static boolean loginPending = true;

    public AsyncTask<Integer, Integer, Integer> pendingTask;

    public AsyncTaskBase<UserLoginResult> loginFlow;

    public AsyncTaskBase<OneKeyGameResult> logoutFlow;

    public StepController viewStack = null;

    /**
     * Set only by getOrCreateInstance; the async login callbacks read it through getInstance.
     */
    public static LoginManager instance = null;

    public static DeviceInfo2 deviceHelper = null;
    public static OrderParams sessionInfo;//Params


    @Override
    public void onClick(View view) {
    }

    /**
     * push dialog to stack
     *
     * @param dialog
     */
    @Override
    public void pushDialogToStack(Dialog dialog) {
        dialogStack.push(dialog);
    }

    /**
     * pop dialog from stack
     */
    @Override
    public void popDialogFromStack() {
        // Stack.pop throws EmptyStackException on an empty stack, so an unmatched pop is ignored
        // instead of throwing.
        if (dialogStack.size() > 0) {
            dialogStack.pop();
        }
    }

    @Override
    public void pushViewToStack(BasePage view) {

    }

    @Override
    public void popViewFromStack() {

    }

    @Override
    public void popViewFromStackWithUpdatedContent() {

    }

    @Override
    public void setTitleStep1Content(String content) {

    }

    @Override
    public void setTitleStep2Content(String content) {

    }

    @Override
    public void setTitleDesc(int id, String text) {

    }

    @Override
    public void showTitleSteps(int visibility, int resId) {

    }

    @Override
    public void showLogoBar(int visibility) {

    }

    @Override
    public void showTitleBar(boolean show) {

    }

    /**
     * tipDialog is built on login success only when the server returns an app name; tipShown keeps
     * it from being shown twice.
     */
    public MessageDialog tipDialog = null;
    public LoginDialog resultDialog = null;
    public boolean tipShown = false;
    public boolean tokenValid = false;
    public FloatingTipper platformInfo = null;

    /**
     * Once true, the polling loop stops calling checkNotice and no further result dialog is shown.
     * Each login success resets it to false.
     */
    public volatile boolean resultReceived = false;

    public long lastCheckTime = 0;
    /**
     * Runs the notice-polling loop queued by notifyLoginSucceeded; with one thread, queued tasks
     * run strictly one after another.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public void showToastMsg(final String msg) {
        // Returns silently until an activity has been set.
        if (activity == null) {
            return;
        }
        // Toasts must be shown on the UI thread; the runnable reads getActivity() when it runs,
        // not when it is posted.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void showWaitingDialog() {
        // Dismisses any earlier waiting dialog first, so waitingDialog holds only the one shown
        // now; activity must already be set.
        cancelWaitingDialog();
        View layout = LayoutInflater.from(activity.getBaseContext()).inflate(ResUtil.getLayoutId(activity, "mqaw_waiting_dialog"), null);
        LinearLayout waitingDialog_layout = (LinearLayout) layout.findViewById(ResUtil.getId(activity, "mqaw_waiting_dialog_layout"));
        ImageView img_waiting = (ImageView) layout.findViewById(ResUtil.getId(activity, "mqaw_waiting_img"));
        img_waiting.startAnimation(AnimationUtils.loadAnimation(activity, ResUtil.getAnimId(activity, "mqaw_waiting_anim")));

        waitingDialog = new Dialog(activity, ResUtil.getStyleId(activity, "mqaw_waiting_dialog"));
        waitingDialog.setCanceledOnTouchOutside(false);
        waitingDialog.setContentView(waitingDialog_layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Can be closed with the back key, though not by touching outside it.
        waitingDialog.setCancelable(true);
        waitingDialog.show();
    }

    @Override
    public void cancelWaitingDialog() {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
        waitingDialog = null;
    }

    /**
     * Returns null until getOrCreateInstance has run.
     */
    public static LoginManager getInstance() {
        return instance;
    }


    public static synchronized LoginManager getOrCreateInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * @return activity
     */
    public Activity getActivity() {
        return activity;
    }

    /**
     * @param activity activity
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setLoginListener(LoginListener callback) {
        loginListener = callback;
    }

    public void setLogoutListener(LogoutListener callback) {
        logoutListener = callback;
    }

    public void login(Activity activity, String accountTypeValue, LoginTypeEnum source, String extra, AccountInfo infoMap, UserTypeEnum userType) {
        // The activity and a fresh AccountStore are replaced on every call.
        this.activity = activity;

        //dataStore
        dataStore = new AccountStore(this.activity.getBaseContext());

        // Only exceptions thrown while building and starting the request are caught here; they are
        // logged, and the listener is not called for them.
        try {
            requestLogin(accountTypeValue, source, extra, infoMap, userType);
        } catch (Exception e) {
            Logger.e("initac error." + e.getMessage());
        }
    }

    public final void requestLogin(String accountType, LoginTypeEnum source, String extra, AccountInfo infoMap, UserTypeEnum userType) {
        final String username = accountType;
        final LoginTypeEnum loginSource = source;
        String deviceId = "";
        String phoneModel = "";
        String thirdToken = extra;

        final LoginInfo loginInfo = new LoginInfo(username, deviceId, loginSource, phoneModel, thirdToken, userType, true, false);

        loginFlow = new AsyncTaskBase<UserLoginResult>() {

            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public UserLoginResult doInBackground() {
                // Runs off the UI thread; onPostExecute treats a null return as a network error.
                UserLoginResult result = ApiRequest.getInstance(activity.getBaseContext()).userLogin(loginInfo, infoMap, null);
                return result;
            }

            @Override
            public void onPostExecute(UserLoginResult result) {
                // Dismisses the dialog that requestLogin showed after starting the task.
                LoginManager.getInstance().cancelWaitingDialog();

                if (result != null) {
                    // 0 is success; any other status reports a failure, with a toast only when the
                    // server sent a message.
                    if (result.status == 0) {
                        AccountStore.LoginRecord record = new AccountStore.LoginRecord();
                        record.loginType = DEFAULT_TYPE;

                        record.account = username;


                        record.deviceId = DeviceInfo2.getUserId(activity.getBaseContext());


                        record.flag = DeviceInfo2.getChannelId(activity.getBaseContext());

                        record.state = LoginState.defaultState;
                        record.timestamp = result.userLoginResp.timestamp;
                        record.deviceName = DeviceInfo2.getUserName(activity);//name
                        record.token = extra;//token

                        //Information
                        UserInfo userInfo = new UserInfo(DeviceInfo2.getUserId(activity.getBaseContext()), DeviceInfo2.getUserName(activity.getBaseContext()), result.userLoginResp.timestamp, DeviceInfo2.getToken(activity.getBaseContext()), 0);
                        // Clears the URL layer's login-required flag before the listener hears of
                        // the success.
                        AppUrlUtils.loginRequired = false;
                        // The app name comes from userLoginResp.name and the update info from
                        // userLoginResp.loginInfo; desc and code choose the result dialog.
                        LoginManager.getInstance().notifyLoginSucceeded(userInfo, result.userLoginResp.bindState, result.userLoginResp.name, result.userLoginResp.loginInfo, result.desc, result.code);
                    } else if (result.status == -1) {
                        Logger.print_red("login failed:" + result.message);
                        // bindState is passed as notifyLoginFailed's code argument, while the
                        // dialog choice there depends on result.code.
                        LoginManager.getInstance().notifyLoginFailed(result.message, result.userLoginResp.bindState, result.desc, result.code);
                        if (result.message != null && !"".equals(result.message)) {
                            LoginManager.getInstance().showToastMsg(result.message);
                        }
                    } else {
                        Logger.print_red("login failed:" + result.message);
                        LoginManager.getInstance().notifyLoginFailed(result.message, result.userLoginResp.bindState, result.desc, result.code);
                        if (result.message != null && !"".equals(result.message)) {
                            LoginManager.getInstance().showToastMsg(result.message);
                        }
                    }
                } else {
                    // A null result means no response was obtained. The network-error toast is
                    // shown and the listener is told of the failure.
                    String netError = MessageUtil.getString(activity.getBaseContext(), ResUtil.getStringId(activity.getBaseContext(), "mqaw_netwrok_error"));
                    LoginManager.getInstance().showToastMsg(netError);
                    LoginManager.getInstance().notifyLoginFailed(netError, 0, null, 0);
                }
            }

            @Override
            public void onCancelled() {

            }
        };
        loginFlow.execute();

        // Depends on the static instance being set, since it is called through it rather than
        // this.
        instance.showWaitingDialog();
    }

    public void notifyLoginSucceeded(UserInfo userInfo, int bindState, String appName, AppUpdateInfo newVersionInfo, String desc, int code) {
        // resultReceived is reset so that a new login turns notice polling back on. It may be set
        // again below if this response already carries a result code.
        loginPending = false;
        resultReceived = false;
        if (loginListener != null) {
            // A bindState of 101 while CloudGameManager is ready shows the floating ball before
            // onSuccess is delivered.
            if (CloudGameManager.ready && bindState == 101) {
                DragonController.getInstance(activity).show();
            }
            loginListener.onSuccess(userInfo);
        } else {
            Logger.print_red("logincallback is null");
        }

        if (!StringUtils.isEmpty(appName)) {
            tipDialog = new MessageDialog(activity, appName);
        }

        // A positive code routes the result dialog. Codes 101 and 102 go to DialogController, and
        // a code such as 5 builds a LoginDialog; both mark resultReceived so polling stays off. A
        // code of 0 or less shows the tip dialog instead, if one was built.
        if (code > 0) {
            resultReceived = true;
            if (code == 101 || code == 102) {
                DialogController.getInstance().showDialog(activity, code, desc);
            } else {
                resultDialog = new LoginDialog(activity, desc, code);
                resultDialog.show();
            }
        } else {
            if (tipDialog != null) {
                tipShown = true;
                tipDialog.show();
            }
        }

        // polls the notice periodically until a result dialog has been shown
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Each pass sleeps first, for SdkConfig.timestamp milliseconds when that is
                // positive and for 60000 ms otherwise. With timestamp 30000, checkNotice runs
                // about every 30 s; with 0, the loop wakes each minute and skips the check. An
                // interrupt only logs and falls through to the check.
                while (true) {
                    try {
                        long tick = 60 * 1000;
                        if (SdkConfig.timestamp > 0) {
                            tick = SdkConfig.timestamp;
                        }
                        Thread.sleep(tick);
                    } catch (InterruptedException e) {
                        Logger.e("stp error.", e.toString());
                    }

                    // Read after the sleep, so a result that arrived during the wait prevents the
                    // network call.
                    if (resultReceived || SdkConfig.timestamp <= 0) {
                        continue;
                    }
                    checkNotice();
                }
            }
        });

        Logger.print_red("LoginActivity Finished");
    }

    public final void checkNotice() {
        // No poll is made while no user name is stored.
        String gid = DeviceInfo2.getUserName(activity);
        if (StringUtils.isEmpty(gid)) {
            return;
        }
        NoticeQuery query = new NoticeQuery();
        // Blocking network call, made on the executor thread by the polling loop.
        final ExtraInfoResult extraInfo = ApiRequest.getInstance(activity).getOnlineTime(query);
        // resultReceived is read again after the request, since another path may have set it while
        // the request was running.
        if (extraInfo == null || extraInfo.code <= 0 || resultReceived) {
            return;
        }
        // Set here before posting, so at most one result dialog is posted.
        resultReceived = true;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses the same 101/102 split as notifyLoginSucceeded.
                if (extraInfo.code == 101 || extraInfo.code == 102) {
                    DialogController.getInstance().showDialog(activity, extraInfo.code, extraInfo.desc);
                } else {
                    resultDialog = new LoginDialog(activity, extraInfo.desc, extraInfo.code);
                    resultDialog.show();
                }
            }
        });

    }

    /**
     * notify login failed
     */
    public void notifyLoginFailed(String msg, int code, String desc, int codeId) {
        // Same positive-code dialog routing as a login success. Showing msg as a toast is left to
        // the caller.
        if (codeId > 0) {
            resultReceived = true;
            if (codeId == 101 || codeId == 102) {
                DialogController.getInstance().showDialog(activity, codeId, desc);
            } else {
                resultDialog = new LoginDialog(activity, desc, codeId);
                resultDialog.show();
            }
        }

        if (loginListener != null) {
            // The floating ball is hidden before onFailed; with no listener it stays.
            DragonController.getInstance(activity).hide();
            loginListener.onFailed(msg);
        } else {
            Logger.print_red("logincallback is null");
        }

        Logger.print_red("notifyLoginFailed  Finished");
    }

    /**
     * notify logout failed
     */
    public void notifyLogoutFailed(String msg) {
        if (logoutListener != null) {
            logoutListener.onFailed(msg);
        } else {
            Logger.print_red("logoutCallback is null");
        }
        Logger.print_red("notifyLogoutFailed  Finished");
    }

    /**
     * notify logout succeeded
     */
    public void notifyLogoutSuccess() {
        if (logoutListener != null) {
            // The floating ball is hidden before onSuccess and only when a listener is set.
            DragonController.getInstance(activity).hide();
            logoutListener.onSuccess();
        } else {
            Logger.print_red("logoutCallback is null");
        }
        Logger.print_red("notifyLogoutSucceeded  Finished");
    }

    public void showTipDialog() {
        // Shows the tip built at login at most once; does nothing when no app name was returned.
        if (tipDialog != null && !tipShown) {
            tipShown = true;
            tipDialog.show();
        }
    }
}
