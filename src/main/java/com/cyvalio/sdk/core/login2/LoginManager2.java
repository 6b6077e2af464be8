/*
 * Runs an SDK login request in the background and turns the server reply into listener callbacks,
 * toasts and dialogs. After login it keeps polling for an account-status notice. startLogin stores
 * the activity and calls requestLogin, which shows a waiting dialog and starts the request. In
 * onPostExecute the reply is sent to onLoginSuccess or onLoginFailed by result code.
 * onLoginSuccess notifies the LoginListener, shows a coded dialog or a notice, then submits a loop
 * to the single-thread executor that calls showResultDialog at intervals. The volatile
 * loginFinished flag is shared by that loop and the UI thread. Callbacks reach the manager through
 * the static instance, so getInstance must have run before requestLogin.
 */
package com.cyvalio.sdk.core.login2;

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
import com.cyvalio.sdk.core.accountlogin.LoginDialog;
import com.cyvalio.sdk.core.activity.FloatingTipper;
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
import com.cyvalio.sdk.core.page.BasePage;
import com.cyvalio.sdk.core.page.PageHost;
import com.cyvalio.sdk.core.page.StepController;
import com.cyvalio.sdk.core.model.ApiResponse;
import com.cyvalio.sdk.core.response.OneKeyGameResult;
import com.cyvalio.sdk.core.response.UserLoginResult;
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
 * 登录管理
 */
public class LoginManager2 implements View.OnClickListener, PageHost {

    public static final int MODE_DEFAULT = 0x1;
    public static boolean autoLogin = true;

    public Activity activity;
    /**
     * Filled and emptied only through pushDialogToStack and popDialogFromStack; nothing else in
     * this class reads it.
     */
    public Stack<Dialog> dialogStack = new Stack<>(); // 页面控制
    public AccountStore viewStack;
    public static OrderParams sessionInfo;
    public static DeviceInfo2 deviceInfo;
    public ArrayList<AccountStore.LoginRecord> requestItems = new ArrayList<>();
    public ArrayList<LoginState.UserAccount> itemList = new ArrayList<>(); // 账号列表
    /**
     * Keeps the latest login task reachable; each requestLogin call replaces it.
     */
    public AsyncTaskBase<UserLoginResult> loginRequest;
    public AsyncTaskBase<OneKeyGameResult> logoutRequest;

    public LoginListener loginListener = null;
    public LogoutListener logoutListener = null;
    public Dialog waitingDialog = null;
    public StepController stepController = null;
    public MessageDialog noticeDialog = null;
    public LoginDialog resultDialog = null;
    public boolean dialogShown = false;
    public boolean cancelled = false;
    /**
     * Volatile because the UI thread writes it in the success and failure handlers while the
     * polling loop reads it on the executor thread. True means a result dialog was already shown
     * for this login, so polling shows no further dialog.
     */
    public volatile boolean loginFinished = false;
    /**
     * Starts true and is cleared by onLoginSuccess; nothing here sets it back.
     */
    public static boolean loginPending = true;
    public static boolean sdkReady;
    public FloatingTipper floatingTip = null;
    public long lastCheckTime = 0;

    /**
     * Created lazily by getInstance; peekInstance returns it without creating it, so it is null
     * until getInstance has run.
     */
    public static LoginManager2 instance;
    /**
     * Has one worker thread. The status loop submitted by onLoginSuccess never returns, so it
     * keeps this thread, and any later submission waits in the queue.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    public AsyncTask<Integer, Integer, Integer> pollTask;

    /**
     * Static helpers let the anonymous Runnable and task classes reach instance fields by taking
     * the manager explicitly.
     */
    public static Activity getActivity(LoginManager2 manager) {
        return manager.activity;
    }

    /**
     * Called from the polling loop on the executor thread, so the network request in
     * showResultDialog runs off the UI thread.
     */
    public static void runStatusCheck(LoginManager2 manager) {
        manager.showResultDialog();
    }

    public static LoginDialog getResultDialog(LoginManager2 manager) {
        return manager.resultDialog;
    }

    public static LoginDialog setResultDialog(LoginManager2 manager, LoginDialog dialog) {
        manager.resultDialog = dialog;
        return dialog;
    }

    public static LoginManager2 peekInstance() {
        return instance;
    }

    /**
     * Synchronized so that two threads calling at once cannot create two managers.
     */
    public synchronized static LoginManager2 getInstance() {

        if (instance == null) {
            instance = new LoginManager2();
        }
        return instance;
    }

    public Activity getActivity() {
        return this.activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Records the activity, builds an AccountStore from its base context and starts the request.
     * An exception thrown while starting is logged, not rethrown, so the caller gets no listener
     * callback in that case.
     */
    public void startLogin(Activity activity, String uid, LoginTypeEnum loginType, String loginToken, AccountInfo accountInfo) {
        this.activity = activity;
        viewStack = new AccountStore(activity.getBaseContext());
        try {
            requestLogin(uid, loginType, loginToken, accountInfo);
        } catch (Exception e) {
            Logger.e("initac error." + e.getMessage());
        }
    }

    /**
     * 请求接口登录
     *
     * @param uid
     * @param loginType
     * @param loginToken
     * @param accountInfo
     */
    public final void requestLogin(String uid, final LoginTypeEnum loginType, String loginToken, final AccountInfo accountInfo) {
        final String account = uid;
        // Login details for the SDK user type; the empty strings fill fields this call does not
        // supply.
        final LoginInfo loginInfo = new LoginInfo(uid, "", loginType, "", loginToken, UserTypeEnum.SDK, true, false);

        loginRequest = new AsyncTaskBase<UserLoginResult>() {
            @Override
            public UserLoginResult doInBackground() {
                // getActivity here resolves to the override at the end of this task, so it reads
                // the manager's current activity.
                ApiRequest apiRequest = ApiRequest.getInstance(getActivity().getBaseContext());
                UserLoginResult result = apiRequest.userLogin(loginInfo, accountInfo, null);
                return result;
            }

            @Override
            public void onPostExecute(UserLoginResult result) {
                // Uses the static instance rather than this object, so the waiting dialog and the
                // callbacks belong to the singleton.
                peekInstance().cancelWaitingDialog();
                if (result != null) {
                    // Code 0 is success. Code -1 and every other code take the same failure path:
                    // a listener callback plus a toast when there is a message.
                    switch (result.resultCode) {
                        case 0:
                            // The record is filled from the device-info helpers and the response
                            // timestamp, with loginType 1 and the default state.
                            AccountStore.LoginRecord record = new AccountStore.LoginRecord();
                            record.loginType = 1;
                            record.account = account;
                            record.deviceId = DeviceInfo2.getAndroidId(getActivity().getBaseContext());
                            record.channelId = DeviceInfo2.getPackageName(getActivity().getBaseContext());
                            record.state = LoginState.defaultState;
                            record.timestamp = result.userLoginResp.timestamp;
                            record.deviceInfo = DeviceInfo2.getImei(getActivity());
                            if (loginType != null && loginType.equals(LoginTypeEnum.MOBILE)) {
                                // Token length rule. Exactly 32 chars stores SdkConfig.signSecret
                                // as the password and keeps the token. Fewer than 32 stores the
                                // token as the password with an empty token. More than 32 sets
                                // neither.
                                if (!StringUtils.isEmpty(result.userLoginResp.accessToken) && result.userLoginResp.accessToken.length() == 32) {
                                    record.password = SdkConfig.signSecret;
                                    record.token = result.userLoginResp.accessToken;
                                } else if (!StringUtils.isEmpty(result.userLoginResp.accessToken) && result.userLoginResp.accessToken.length() < 32) {
                                    record.password = result.userLoginResp.accessToken;
                                    record.token = "";
                                }
                            }
                            // The user id, name and token come from DeviceInfo2 lookups on the
                            // context; only the timestamp comes from the reply.
                            UserInfo userInfo = new UserInfo(DeviceInfo2.getUserId(getActivity().getBaseContext()), DeviceInfo2.getUserName(getActivity().getBaseContext()), result.userLoginResp.timestamp, DeviceInfo2.getToken(getActivity().getBaseContext()), 0);
                            // Reset on every successful login.
                            AppUrlUtils.useDebugUrl = false;
                            peekInstance().onLoginSuccess(userInfo, result.userLoginResp.bindState, result.userLoginResp.name, result.userLoginResp.loginInfo, result.dialogMessage, result.dialogCode);
                            break;
                        case -1:
                            Logger.print_red("login failed:" + result.message);
                            // With an empty message, code -1 calls the listener but shows no
                            // toast.
                            peekInstance().onLoginFailed(result.message, result.userLoginResp.bindState, result.dialogMessage, result.dialogCode);
                            if (result.message != null && !"".equals(result.message)) {
                                peekInstance().showToastMsg(result.message);
                            }
                            break;
                        case 1:
                        case 2:
                        case 3:
                        case 200:
                        default:
                            Logger.print_red("login failed:" + result.message);
                            peekInstance().onLoginFailed(result.message, result.userLoginResp.bindState, result.dialogMessage, result.dialogCode);
                            if (result.message != null && !"".equals(result.message)) {
                                peekInstance().showToastMsg(result.message);
                            }
                    }
                } else {
                    // A null result counts as a network failure: a toast from the
                    // mqaw_netwrok_error string resource and no listener callback.
                    peekInstance().showToastMsg(MessageUtil.getString(getActivity().getBaseContext(),
                            ResUtil.getStringId(getActivity().getBaseContext(), "mqaw_netwrok_error")));
                }
            }

            @Override
            public void onCancelled() {
            }

            @Override
            public Activity getActivity() {
                return LoginManager2.this.getActivity();
            }
        };
        // Starts the background request; this method returns before the reply arrives.
        loginRequest.execute();
        // The dialog is shown after the request starts and is dismissed in onPostExecute.
        instance.showWaitingDialog();
    }

    /**
     * Clears loginPending and resets loginFinished, so polling can show a dialog for this login.
     * When the cloud game is ready and bindState is 101, the floating controller is shown before
     * the listener gets the user. For example, dialogCode 102 goes to DialogController, 5 builds a
     * LoginDialog, and 0 shows the notice if one was sent.
     */
    public void onLoginSuccess(UserInfo userInfo, int bindState, String notice, AppUpdateInfo loginInfo, String dialogMessage, int dialogCode) {
        loginPending = false;
        loginFinished = false;
        if (loginListener != null) {
            if (CloudGameManager.ready && bindState == 101) {
                DragonController.getInstance(getActivity()).show();
            }
            loginListener.onSuccess(userInfo);
        } else {
            Logger.print_red("logincallback is null");
        }

        // The notice dialog is built whenever notice text arrives, but it is shown here only when
        // there is no coded dialog; otherwise it waits for showNotice.
        if (!StringUtils.isEmpty(notice)) {
            this.noticeDialog = new MessageDialog(this.activity, notice);
        }
        if (dialogCode > 0) {
            // Marks the result dialog as shown so that the polling loop will not post another.
            loginFinished = true;
            if (dialogCode == 101 || dialogCode == 102) {
                DialogController.getInstance().showDialog(activity, dialogCode, dialogMessage);
            } else {
                this.resultDialog = new LoginDialog(this.activity, dialogMessage, dialogCode);
                this.resultDialog.show();
            }
        } else {
            if (this.noticeDialog != null) {
                this.dialogShown = true;
                this.noticeDialog.show();
            }
        }
        //定时检测账号通知状态
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        // SdkConfig.timestamp is the poll interval in milliseconds, passed to
                        // Thread.sleep; zero or a negative value falls back to 60000 ms.
                        long timestamp = SdkConfig.timestamp;
                        if (timestamp <= 0) {
                            timestamp = 60000;
                        }
                        Thread.sleep(timestamp);
                    } catch (InterruptedException e) {
                        Logger.e("stp error.", e.toString());
                    }
                    // With a timestamp of 30000 the loop sleeps 30 s and then checks. With 0 it
                    // sleeps 60 s and skips the check, so polling stays idle until a positive
                    // interval is set. An interrupted sleep is logged and the loop goes on.
                    if (!loginFinished && SdkConfig.timestamp > 0) {
                        runStatusCheck(LoginManager2.this);
                    }
                }
            }
        });

        Logger.print_red("LoginActivity Finished");
    }

    /**
     * Shows the coded dialog first: 101 and 102 go through DialogController, other positive codes
     * become a LoginDialog, and 0 or less shows nothing. Then, only when a listener is set, it
     * hides the floating controller and calls onFailed.
     */
    public void onLoginFailed(String message, int bindState, String dialogMessage, int dialogCode) {
        if (dialogCode > 0) {
            loginFinished = true;
            if (dialogCode == 101 || dialogCode == 102) {
                DialogController.getInstance().showDialog(activity, dialogCode, dialogMessage);
            } else {
                this.resultDialog = new LoginDialog(this.activity, dialogMessage, dialogCode);
                this.resultDialog.show();
            }
        }

        if (loginListener != null) {
            DragonController.getInstance(getActivity()).hide();
            loginListener.onFailed(message);
        } else {
            Logger.print_red("logincallback is null");
        }
        Logger.print_red("notifyLoginFailed  Finished");
    }

    /**
     * Hides the floating controller only when a logout listener is set.
     */
    public void notifyLogoutSucceeded() {
        if (logoutListener != null) {
            DragonController.getInstance(getActivity()).hide();
            logoutListener.onSuccess();
        } else {
            Logger.print_red("logoutCallback is null");
        }
        Logger.print_red("notifyLogoutSucceeded  Finished");
    }

    public void onLogoutFailed(String message) {
        if (logoutListener != null) {
            logoutListener.onFailed(message);
        } else {
            Logger.print_red("logoutCallback is null");
        }
        Logger.print_red("notifyLogoutFailed  Finished");
    }

    /**
     * Shows the notice that onLoginSuccess left unshown; dialogShown keeps it from showing twice.
     */
    public void showNotice() {
        if (noticeDialog != null && !dialogShown) {
            dialogShown = true;
            noticeDialog.show();
        }
    }

    /**
     * Runs on the polling thread and returns early when no user id is stored. Otherwise it makes a
     * blocking online-time request and posts the dialog to the UI thread: codes 101 and 102 go to
     * DialogController, and other positive codes get a new LoginDialog.
     */
    public final void showResultDialog() {
        if (StringUtils.isEmpty(DeviceInfo2.getUserId(activity))) {
            return;
        }
        final NoticeQuery query = new NoticeQuery();
        final ApiResponse response = ApiRequest.getInstance(activity).getOnlineTime(query);
        // loginFinished is checked and set here before posting, so at most one result dialog is
        // posted per login. Later polls still make the request but show nothing.
        if (null != response && response.code > 0 && !loginFinished) {
            loginFinished = true;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (response.code) {
                        case 101:
                        case 102:
                            DialogController.getInstance().showDialog(activity, response.code, response.message);
                            break;
                        default:
                            resultDialog = new LoginDialog(getActivity(), response.message, response.code);
                            resultDialog.show();
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void cancelWaitingDialog() {
        if (null != waitingDialog && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
        waitingDialog = null;
    }

    @Override
    public void pushDialogToStack(Dialog dialog) {
        dialogStack.push(dialog);
    }

    @Override
    public void popDialogFromStack() {
        // Stack.pop throws EmptyStackException on an empty stack, so the size check makes popping
        // an empty stack do nothing.
        if (dialogStack.size() > 0) {
            dialogStack.pop();
        }
    }

    @Override
    public void popViewFromStack() {
        return;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void showToastMsg(final String msg) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void showTitleBar(boolean flag) {

    }

    @Override
    public void showLogoBar(int type) {

    }

    @Override
    public void setTitleDesc(int type, String title) {

    }

    @Override
    public void showTitleSteps(int type, int step) {

    }

    @Override
    public void popViewFromStackWithUpdatedContent() {

    }

    @Override
    public void setTitleStep1Content(String msg) {

    }

    @Override
    public void setTitleStep2Content(String msg) {

    }

    @Override
    public void pushViewToStack(BasePage view) {

    }

    @Override
    public void showWaitingDialog() {
        // Removes any earlier waiting dialog first, so at most one is tracked.
        cancelWaitingDialog();
        LayoutInflater inflater = LayoutInflater.from(this.activity.getBaseContext());
        View v = inflater.inflate(ResUtil.getLayoutId(this.activity, "mqaw_waiting_dialog"), null);
        LinearLayout layout = (LinearLayout) v.findViewById(ResUtil.getId(this.activity, "mqaw_waiting_dialog_layout"));
        ImageView img = (ImageView) v.findViewById(ResUtil.getId(this.activity, "mqaw_waiting_img"));
        img.startAnimation(AnimationUtils.loadAnimation(this.activity, ResUtil.getAnimId(this.activity, "mqaw_waiting_anim")));
        this.waitingDialog = new Dialog(this.activity, ResUtil.getStyleId(this.activity, "mqaw_waiting_dialog"));
        this.waitingDialog.setCanceledOnTouchOutside(false);
        // -1 is MATCH_PARENT for both width and height.
        this.waitingDialog.setContentView(layout, new LinearLayout.LayoutParams(-1, -1));
        // The back key can dismiss it but touches outside cannot; cancelWaitingDialog's isShowing
        // check covers a dialog already dismissed this way.
        this.waitingDialog.setCancelable(true);
        this.waitingDialog.show();
    }

    /**
     * 设置登录监听
     *
     * @param loginCallback
     */
    public void setLoginListener(LoginListener loginCallback) {
        this.loginListener = loginCallback;
    }

    /**
     * 设置登出监听
     *
     * @param logoutCallback
     */
    public void setLogoutListener(LogoutListener logoutCallback) {
        this.logoutListener = logoutCallback;
    }

}
