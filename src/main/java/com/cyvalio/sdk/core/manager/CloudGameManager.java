/*
 * Singleton that turns game-side calls (login, logout, role report, pay, store jump) into typed
 * SdkMessage JSON strings sent through the OgCloudGameBridge singleton, and turns JSON arriving on
 * messageCallback back into listener callbacks and UI. init must run first, because it registers
 * messageCallback with the bridge; attachActivity supplies the Activity that inbound messages need
 * for dialogs and toasts, and those handlers skip UI work while it is null. The cached session is
 * set by an inbound login or login_result message and cleared by logout. It decides whether login
 * answers locally and whether pay sends an order or a login request instead. Each inbound session
 * also resets toastEnabled and autoLogin, which gate the debug toasts and the DragonController
 * display.
 */
package com.cyvalio.sdk.core.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Toast;

import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.basecommon.enums.LoginTypeEnum;
import com.cyvalio.sdk.basecommon.sub.listener.MessageCallbackListener;
import com.cyvalio.sdk.basecommon.sub.listener.SubInitSdkListener;
import com.cyvalio.sdk.core.bridge.OgCloudGameBridge;
import com.cyvalio.sdk.core.config3.SdkConfig;
import com.cyvalio.sdk.core.dialog.MessageDialog;
import com.cyvalio.sdk.core.floating.DragonController;
import com.cyvalio.sdk.core.message.DialogMessage;
import com.cyvalio.sdk.core.message.LoginSession;
import com.cyvalio.sdk.core.message.PayInfo;
import com.cyvalio.sdk.core.message.ResultInfo;
import com.cyvalio.sdk.core.message.RoleMessage;
import com.cyvalio.sdk.core.message.SdkMessage;
import com.cyvalio.sdk.core.types.MessageType;
import com.cyvalio.sdk.core.util.MessageUtil;
import com.cyvalio.sdk.entity.OrderInfo;
import com.cyvalio.sdk.entity.RoleInfo;
import com.cyvalio.sdk.entity.UserInfo;
import com.cyvalio.sdk.listener.LoginListener;
import com.cyvalio.sdk.listener.LogoutListener;
import com.cyvalio.sdk.listener.PayResultListener;
import com.cyvalio.sdk.v2.view.ToastGame;
import com.cyvalio.sdk.v2.widget.dialog.materialdialog.DialogAction;
import com.cyvalio.sdk.v2.widget.dialog.materialdialog.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h3>描述</h3>
 * 管理器
 *
 */
public class CloudGameManager {
    public static boolean debug = false;
    public static boolean ready = false;
    /**
     * Created lazily by getInstance; being public, it can also be read or replaced directly.
     */
    public static CloudGameManager instance;


    public static Class proxyClass;
    public Activity activity;
    public MessageDialog dialog;
    /**
     * Starts at zero and is only read, through getCount.
     */
    public int count = 0;
    /**
     * Created in the constructor with no explicit Looper, so it binds to the looper of the thread
     * that first calls getInstance; runnables posted through it reach the UI only if that thread
     * is the main one.
     */
    public Handler handler;
    public LoginTypeEnum loginType = null;
    /**
     * Cached login result; non-null means logged in. Set only when an inbound login or
     * login_result message carries a session, and cleared by logout.
     */
    public LoginSession session;
    public LoginListener loginListener;
    public LogoutListener logoutListener;
    public PayResultListener payListener;
    /**
     * Gates every debug toast in this class; each inbound session resets it from its toast flag.
     */
    public boolean toastEnabled;
    /**
     * When true, login's cached path shows the DragonController again; logout clears it and each
     * inbound session resets it.
     */
    public boolean autoLogin;




    public CloudGameManager() {
        handler = new Handler();
        toastEnabled = false;
        autoLogin = false;
    }

    /**
     * 获取实例
     *
     * @return
     */
    public static synchronized CloudGameManager getInstance() {
        // Synchronized so that concurrent first calls still create just one instance; later calls
        // return that same object.
        if (instance == null) {
            instance = new CloudGameManager();
        }
        return instance;
    }

    public void login(Activity activity) {
        // With a cached session, login is answered locally and notifyLoginSuccess fires at once
        // with no bridge round trip. Otherwise a bare login message is sent, and the result
        // arrives later through messageCallback.
        if (session != null) {
            notifyLoginSuccess(session);
            if (toastEnabled) {
                ToastGame.makeText(activity, "已登录，获取本地账号信息,userId = " + session.getUserId(), Toast.LENGTH_LONG).show();
            }

            // Here show runs on the caller's thread, while the inbound login handler wraps the
            // same call in runOnUiThread.
            if (autoLogin) {
                DragonController.getInstance(activity).show();
            }
        } else {
            SdkMessage message = new SdkMessage();
            message.setType(MessageType.login);
            OgCloudGameBridge.getInstance().sendMessage(message.toJson().toString());
            if (toastEnabled) {
                ToastGame.makeText(activity, "未登录，请求登录"+ message.toJson().toString(), Toast.LENGTH_LONG).show();
            }
        }
    }

    public void logout(Activity activity) {
        // Fire-and-forget: local state is cleared and logoutListener.onSuccess fires right after
        // sending, whatever reply the bridge later gives.
        SdkMessage message = new SdkMessage();
        message.setType(MessageType.logout);
        OgCloudGameBridge.getInstance().sendMessage(message.toJson().toString());

        session = null;
        autoLogin = false;
        if (logoutListener != null) {
            logoutListener.onSuccess();
        }

        // activity may be null here; the DragonController is hidden only when one is passed in.
        if (activity != null) {
            DragonController.getInstance(activity).hide();
        }

        if (toastEnabled) {
            ToastGame.makeText(activity, "请求登出" + message.toJson().toString(), Toast.LENGTH_LONG).show();
        }
    }

    public void reportRole(Activity activity, RoleInfo roleInfo, String type) {
        SdkMessage message = new SdkMessage();
        message.setType(MessageType.role);
        // The caller's type string tags the role report; pay builds its own RoleMessage with the
        // tag "pay". No listener is called for a report.
        RoleMessage roleMessage = new RoleMessage(roleInfo, type);
        message.setRoleMessage(roleMessage);
        OgCloudGameBridge.getInstance().sendMessage(message.toJson().toString());
        if (toastEnabled) {
            ToastGame.makeText(activity, "上报角色信息" + message.toJson().toString(), Toast.LENGTH_LONG).show();
        }
    }

    public void jumpToStore(final Activity activity) {

        // The dialog is built on the UI thread, so jumpToStore may be called from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                final LoadingDialog dialog = new LoadingDialog(activity, "");
                dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });
                dialog.getEnsureButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                        // The jump_download message goes out only when the ensure button is
                        // pressed; the cancel button just closes the dialog.
                        SdkMessage message = new SdkMessage();
                        message.setType(MessageType.jump_download);
                        OgCloudGameBridge.getInstance().sendMessage(message.toJson().toString());
                        if (toastEnabled) {
                            ToastGame.makeText(activity, "跳转商店" + message.toJson().toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
                dialog.show();

            }
        });
    }


    /**
     * 消息回调监听器
     */
    public MessageCallbackListener messageCallback = new MessageCallbackListener() {

        // Parses inbound JSON into an SdkMessage and dispatches on its type. Empty input is
        // ignored, malformed JSON is caught and printed, and a null or unlisted type does nothing.
        // Dialogs and toasts are posted through handler, while session and pay handling run on the
        // calling thread.
        @Override
        public void receiveMessageSuccess(String json) {


            if (!StringUtils.isEmpty(json)) {
                try {
                    JSONObject data = new JSONObject(json);
                    SdkMessage message = new SdkMessage();
                    message.fromJson(data);

                    // Debug echo of the raw JSON, shown only when an activity is attached and
                    // toasts are enabled.
                    if (activity != null && toastEnabled) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastGame.makeText(activity, "receiveMessageSuccess：json=" + json, Toast.LENGTH_LONG).show();
                            }
                        });

                    }

                    if (message.getType() != null) {
                        message.getLoginSession();

                        switch (message.getType()) {
                            case show_dialog:

                                // Needs an attached activity; the DialogMessage is read inside the
                                // posted runnable, and a message without one is dropped there.
                                if(activity!=null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            DialogMessage dialogMessage = message.getDialogMessage();
                                            if(dialogMessage==null){
                                                return;
                                            }

                                            String content = dialogMessage.content;
                                            String title = dialogMessage.title;
                                            // Button labels fall back to the mqaw_cancel and
                                            // mqaw_confirm string resources when the message
                                            // leaves them empty. For example, cancelText "" keeps
                                            // the resource text, while cancelText "No" replaces
                                            // it.
                                            String cancelText = MessageUtil.getString(activity, "R.string.mqaw_cancel");
                                            if(!StringUtils.isEmpty( dialogMessage.cancelText)){
                                                cancelText = dialogMessage.cancelText;
                                            }
                                            String confirmText = MessageUtil.getString(activity, "R.string.mqaw_confirm");

                                            if(!StringUtils.isEmpty( dialogMessage.confirmText)){
                                                confirmText = dialogMessage.confirmText;
                                            }

                                            // content is parsed as HTML, so markup such as
                                            // <b>text</b> renders as styling rather than as
                                            // literal tags.
                                            Spanned spanned = Html.fromHtml(content);
                                            new MaterialDialog.Builder(activity)
                                                    .content(spanned).title(title)
                                                    .positiveText(confirmText)
                                                    .negativeText(cancelText)
                                                    .cancelable(false)
                                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                        @Override
                                                        public void onClick(MaterialDialog dialog, DialogAction which) {

                                                        }
                                                    })
                                                    .show();
                                        }
                                    });

                                }
                                break;
                            case toast_message:

                                // Reuses the DialogMessage payload, but shows only its content, as
                                // a long toast.
                                if(activity!=null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            DialogMessage dialogMessage = message.getDialogMessage();
                                            if(dialogMessage==null){
                                                return;
                                            }
                                            String content = dialogMessage.content;
                                            ToastGame.makeText(activity, content, Toast.LENGTH_LONG).show();
                                        }
                                    });

                                }
                                break;
                            case login_result:
                            case login:
                                // login and login_result are handled alike. A message with no
                                // session is ignored, which leaves the previous session and flags
                                // in place.
                                if (message.getLoginSession() != null) {

                                    session = message.getLoginSession();

                                    if (!StringUtils.isEmpty(session.getOrderId())) {
                                        // A non-empty orderId overwrites the global
                                        // SdkConfig.orderId; an empty one leaves the earlier value
                                        // untouched.
                                        SdkConfig.orderId = session.getOrderId();
                                    }

                                    // Flags are strings, and only exactly "1" enables them; null,
                                    // empty, "0" or "true" all disable. Each new session therefore
                                    // fully resets both toastEnabled and autoLogin.
                                    if (!StringUtils.isEmpty(session.getToastFlag()) && session.getToastFlag().equals("1")) {
                                        toastEnabled = true;
                                    } else {
                                        toastEnabled = false;
                                    }
                                    if (!StringUtils.isEmpty(session.getAutoLoginFlag()) && session.getAutoLoginFlag().equals("1")) {
                                        autoLogin = true;
                                        // With no attached activity, autoLogin is still recorded,
                                        // but the DragonController is not shown until a later
                                        // cached login call.
                                        if (activity != null) {
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    DragonController.getInstance(activity).show();
                                                }
                                            });
                                        }
                                    } else {
                                        autoLogin = false;

                                    }
                                    // Runs after the session and flags are stored, so a login call
                                    // made from inside onSuccess already takes the cached path.
                                    notifyLoginSuccess(session);
                                }
                                break;
                            case pay_result:

                                if (message.getResult() != null) {

                                    // Code 0 means success, and the listener gets the fixed string
                                    // "success". Any other code passes the result's message to
                                    // onFailed. A pay_result with no result calls neither method.
                                    if (message.getResult().getCode() == 0) {
                                        if (payListener != null) {
                                            payListener.onSuccess("success");
                                        }
                                    } else {
                                        if (payListener != null) {
                                            payListener.onFailed(message.getResult().getMessage());
                                        }
                                    }
                                }

                                break;
                            default:
                                break;
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void sendMessageError(String json, String error) {

            if (activity != null && toastEnabled) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastGame.makeText(activity, "sendMessageError：json=" + json + ",errorMsg=" + error, Toast.LENGTH_LONG).show();
                    }
                });

            }

            if (!StringUtils.isEmpty(json)) {

                try {
                    JSONObject data = new JSONObject(json);
                    SdkMessage message = new SdkMessage();
                    message.fromJson(data);
                    if (message.getType() == MessageType.pay && payListener != null) {
                        payListener.onFailed(error);
                    } else if (message.getType() == MessageType.login && loginListener != null) {
                        loginListener.onFailed(error);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onConnectSuccess() {
            // The connection event changes no state and sends nothing; only the debug toast reacts
            // to it.
            Html.fromHtml("onConnectSuccess");

            if (activity != null && toastEnabled) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastGame.makeText(activity, "onConnectSuccess", Toast.LENGTH_LONG).show();
                    }
                });
            }

        }

        @Override
        public void onClipBroadTextChanged(String ss) {

        }
    };

    /**
     * 初始化
     *
     * @param application
     */
    public void init(Application application) {
        // Forwards onCreate to the bridge and reports the outcome back as an init message: code 0
        // on success or -1 on failure, with the bridge's text as the message.
        try {
            OgCloudGameBridge.getInstance().forwardOnCreate(application, "", new SubInitSdkListener() {
                @Override
                public void onSuccess(String msg) {

                    SdkMessage message = new SdkMessage();
                    message.setType(MessageType.init);
                    ResultInfo resultInfo = new ResultInfo();
                    resultInfo.setCode(0);
                    resultInfo.setMessage(msg);
                    message.setResult(resultInfo);
                    OgCloudGameBridge.getInstance().sendMessage(message.toJson().toString());

                }

                @Override
                public void onFailed(String msg) {

                    SdkMessage message = new SdkMessage();
                    message.setType(MessageType.init);
                    ResultInfo resultInfo = new ResultInfo();
                    resultInfo.setCode(-1);
                    resultInfo.setMessage(msg);
                    message.setResult(resultInfo);
                    OgCloudGameBridge.getInstance().sendMessage(message.toJson().toString());

                }
            });
            // The callback is registered only after forwardOnCreate returns. If that call throws,
            // the catch prints the exception and messageCallback stays unregistered, so no inbound
            // message is handled.
            OgCloudGameBridge.getInstance().setMessageCallback(messageCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public int getCount() {
        return count;
    }


    public void attachActivity(final Activity activity) {
        // Stored before the bridge is initialized; inbound dialog, toast and DragonController
        // handling all read this field. Neither init outcome triggers anything here.
        this.activity = activity;
        OgCloudGameBridge.getInstance().initWithActivity(activity, "", new SubInitSdkListener() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFailed(String s) {

            }
        });

    }


    public void setLoginListener(LoginListener listener) {
        // Only one login listener is kept; a later call replaces the earlier one, and null turns
        // login notifications off.
        this.loginListener = listener;
    }


    public void setLogoutListener(LogoutListener listener) {
        this.logoutListener = listener;
    }


    public void pay(OrderInfo orderInfo, RoleInfo roleInfo, PayResultListener payListener) {

        // Stored before the session check, so a later pay_result or send error reaches the most
        // recent caller's listener, even when this call only sent a login request.
        this.payListener = payListener;

        // With a session, the order and role are sent together. Without one, a login request is
        // sent instead and the order is not kept, so pay must be called again after login
        // succeeds.
        if (session != null) {
            SdkMessage message = new SdkMessage();
            message.setType(MessageType.pay);
            PayInfo payInfo = new PayInfo(orderInfo);
            RoleMessage roleMessage = new RoleMessage(roleInfo,"pay");
            message.setPayInfo(payInfo);
            message.setRoleMessage(roleMessage);
            OgCloudGameBridge.getInstance().sendMessage(message.toJson().toString());
            if (toastEnabled) {
                ToastGame.makeText(activity, "请求付费，请求信息：" + message.toJson().toString() , Toast.LENGTH_LONG).show();
            }
        } else {

            if (toastEnabled) {
                ToastGame.makeText(activity, "充值未检测已登录账号，请求登录 ", Toast.LENGTH_LONG).show();
            }
            SdkMessage message = new SdkMessage();
            message.setType(MessageType.login);
            OgCloudGameBridge.getInstance().sendMessage(message.toJson().toString());

        }


    }

    /**
     * 通知登录成功
     */
    public final void notifyLoginSuccess(LoginSession session) {
        // Builds UserInfo from the session, using System.currentTimeMillis() and a fixed 0 as the
        // extra arguments. Login's cached path and the inbound login handler both call this, so
        // onSuccess can fire more than once for the same session; with no listener set, the result
        // is dropped.
        UserInfo userInfo = new UserInfo(session.getUserId(), session.getUserName(),
                System.currentTimeMillis(), session.getSessionToken(), 0);
        if (loginListener != null) {
            loginListener.onSuccess(userInfo);
        }
    }


}
