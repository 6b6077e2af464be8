/*
 * A single shared object routes a game's calls (privacy consent, init, login, logout, pay, role
 * reports, lifecycle events, share and event reports) to one of three backends. CloudGameManager
 * handles calls when SdkConfig.cloudGameEnabled is set, SdkFacade handles them when subSdkEnabled
 * is set, and the built-in LoginManager, PayActivity, DragonController and AppLogDispatcher handle
 * the rest. init must run first, because it stores currentActivity and decides subSdkEnabled from
 * the manifest. showExitDialog, getChannelId and the channel setup read that stored activity
 * later. The role dedupe fields and updateDialogShown live on the one instance, so they persist
 * for the life of the process.
 */
package com.cyvalio.sdk.core.facade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.widget.Toast;

import com.cyvalio.sdk.IBindPhoneCallback;
import com.cyvalio.sdk.basecommon.common.utils.Logger;
import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.basecommon.enums.LoginTypeEnum;
import com.cyvalio.sdk.basecommon.sub.SubConstant;
import com.cyvalio.sdk.basecommon.sub.entity.SubResult;
import com.cyvalio.sdk.basecommon.sub.listener.SubInitSdkListener;
import com.cyvalio.sdk.basecommon.sub.listener.SubPayResultListener;
import com.cyvalio.sdk.core.activity.AppState;
import com.cyvalio.sdk.core.activity.ChannelConfig;
import com.cyvalio.sdk.core.activity.RequestDispatcher;
import com.cyvalio.sdk.core.bridge.AppLogDispatcher;
import com.cyvalio.sdk.core.bridge.SdkFacade;
import com.cyvalio.sdk.core.bridge.TapBridge;
import com.cyvalio.sdk.core.bridge.UpdaterBridge;
import com.cyvalio.sdk.core.charge.ChargeResult;
import com.cyvalio.sdk.core.config3.GlobalConfig;
import com.cyvalio.sdk.core.model.ApiResponse;
import com.cyvalio.sdk.core.data.AppUrlUtils;
import com.cyvalio.sdk.core.model.DeviceInfo2;
import com.cyvalio.sdk.core.data.OrderParams;
import com.cyvalio.sdk.core.dialog.MessageDialog;
import com.cyvalio.sdk.core.floating.DragonController;
import com.cyvalio.sdk.core.login.AccountStore;
import com.cyvalio.sdk.core.login.AccountStore.LoginRecord;
import com.cyvalio.sdk.core.login.ApiRequest;
import com.cyvalio.sdk.core.login.ParamsBuilder;
import com.cyvalio.sdk.core.login2.LoginManager;
import com.cyvalio.sdk.core.login2.LoginManager2;
import com.cyvalio.sdk.core.loader.SdkProxy;
import com.cyvalio.sdk.core.loader.SdkRegistry;
import com.cyvalio.sdk.core.order.OrderSyncManager;
import com.cyvalio.sdk.core.order.PayResultPoller;
import com.cyvalio.sdk.core.privacy.PrivacyDialogs;
import com.cyvalio.sdk.core.promotion.PromotionManager;
import com.cyvalio.sdk.core.share.ShareDialogHelper;
import com.cyvalio.sdk.core.thirdlogin.ThirdLoginManager;
import com.cyvalio.sdk.core.thirdlogin.ThirdLoginWrapper;
import com.cyvalio.sdk.core.types.AppChannel;
import com.cyvalio.sdk.core.types.DialogEvent;
import com.cyvalio.sdk.core.types.EventSource;
import com.cyvalio.sdk.core.types.Region;
import com.cyvalio.sdk.core.ui3.ConfigKeys;
import com.cyvalio.sdk.core.ui3.SdkConfig;
import com.cyvalio.sdk.core.ui3.XuiContext;
import com.cyvalio.sdk.core.util.ManifestConfig;
import com.cyvalio.sdk.core.util.MessageUtil;
import com.cyvalio.sdk.core.util.OaidInitializer;
import com.cyvalio.sdk.core.util.TimeUtil;
import com.cyvalio.sdk.core.verify.AppUpdateInfo;
import com.cyvalio.sdk.entity.OrderInfo;
import com.cyvalio.sdk.entity.RealNameInfo;
import com.cyvalio.sdk.entity.RoleInfo;
import com.cyvalio.sdk.entity.ShareInfo;
import com.cyvalio.sdk.listener.InitSdkListener;
import com.cyvalio.sdk.listener.LoginListener;
import com.cyvalio.sdk.listener.LogoutListener;
import com.cyvalio.sdk.listener.PayResultListener;
import com.cyvalio.sdk.listener.PrivacyListener;
import com.cyvalio.sdk.listener.RealNameInfoListener;
import com.cyvalio.sdk.listener.ShareResultListener;
import com.cyvalio.sdk.managementCenter.ManagementCenterActivity;
import com.cyvalio.sdk.pay.PayActivity;
import com.cyvalio.sdk.v2.widget.dialog.materialdialog.DialogAction;
import com.cyvalio.sdk.v2.widget.dialog.materialdialog.MaterialDialog;

import org.json.JSONObject;

public class SdkManager2 {

    /**
     * Created lazily by getInstance. Being public and non-final, it can also be replaced directly
     * by other code.
     */
    public static SdkManager2 instance = null;

    /**
     * Manifest metadata key. A value of 1 makes checkPhonePermission return early, and any value
     * above 0 skips the permission dialog in showLoginWithPermission.
     */
    public static final String NOT_APPLY_PERMISSION_KEY = "mqaw_not_apply_permission";

    /**
     * Set at the start of init. showExitDialog uses it for string lookups, getChannelId returns
     * null while it is unset, and showLogin prefers it when hiding the floating controller.
     */
    public Activity currentActivity;
    public MessageDialog messageDialog;
    /**
     * Turned on in init when the manifest platform flag reads "true". Nothing in this class sets
     * it back to false.
     */
    public boolean subSdkEnabled = false;
    /**
     * Makes showLogin start the updater at most once per instance, even if the stored update info
     * stays in AppState.
     */
    public boolean updateDialogShown = false;

    /**
     * HTML body of the non-cancelable permission notice in showLoginWithPermission, rendered
     * through Html.fromHtml.
     */
    public final String devicePermissionHtml = "<p><strong>设备权限</strong>：我们需要读取你的电话设备权限以获取设备信息，用于账号识别和安全保证功能</p>";

    /**
     * Synchronized lazy creation, so concurrent first calls still get one instance and share its
     * state.
     */
    public static synchronized SdkManager2 getInstance() {
        if (instance == null) {
            instance = new SdkManager2();
        }
        return instance;
    }

    // ======================== 隐私合规逻辑 ========================

    /**
     * 申请隐私政策
     */
    public void requestPrivacyAgreement(Context context, PrivacyListener listener) {
        // In cloud game mode, consent is reported at once, with no dialog and no OaidInitializer
        // call.
        if (com.cyvalio.sdk.core.ui3.SdkConfig.cloudGameEnabled) {
            if (listener != null) {
                listener.onAgree();
            }
            return;
        }

        // Wraps the caller's listener so that OaidInitializer.init2 runs after the caller's
        // onAgree, and only when a listener was supplied.
        PrivacyListener wrapper = new PrivacyListener() {
            @Override
            public void onAgree() {
                if (listener != null) {
                    listener.onAgree();
                    OaidInitializer.init2(context);
                }
            }

            @Override
            public void onExit() {
                if (listener != null) {
                    listener.onExit();
                }
            }
        };

        // If consent is not yet stored, the dialog decides, through the wrapper. If consent
        // already exists, OaidInitializer starts before onAgree, which is the reverse of the
        // wrapper's order.
        if (!AppUrlUtils.isPrivacyAgreed(context)) {
            PrivacyDialogs.show4(context, wrapper);
        } else {
            OaidInitializer.init2(context);
            if (listener != null) {
                listener.onAgree();
            }
        }
    }

    // ======================== 登出逻辑 ========================

    public synchronized void logout(Activity activity) {
        // Cloud game logout is delegated before the null check, so a null activity still reaches
        // CloudGameManager.
        if (com.cyvalio.sdk.core.ui3.SdkConfig.cloudGameEnabled) {
            com.cyvalio.sdk.core.manager.CloudGameManager.getInstance().logout(activity);
            return;
        }
        if (activity == null) {
            return;
        }
        // In sub SDK mode, the local session is not cleared here; CsiBridge.forwardPrepare
        // receives the call instead.
        if (subSdkEnabled) {
            com.cyvalio.sdk.core.bridge.CsiBridge.getInstance().forwardPrepare(activity);
        } else {
            try {
                hideDragonController2(activity);
                // The user id must be read before clearUserInfo wipes it, because it is the key
                // for the AccountStore lookup below.
                String roleId = DeviceInfo2.getUserId(activity);
                DeviceInfo2.clearUserInfo(activity);
                OrderParams.clear(activity);
                LoginManager.getInstance().onLogoutSucceeded(activity);
                AppLogDispatcher.getInstance().exit();
                // Only a stored record whose loginType equals the TAP_TAP id triggers
                // TapBridge.forwardRelease. A failure there is only logged and does not mark the
                // logout as failed.
                if (!StringUtils.isEmpty(roleId)) {
                    LoginRecord loginRecord = new AccountStore(activity.getBaseContext()).getRecord(roleId);
                    if (loginRecord != null && LoginTypeEnum.TAP_TAP.getLoginTypeId().intValue() == loginRecord.loginType) {
                        try {
                            TapBridge.getInstance().forwardRelease(activity);
                        } catch (Exception e) {
                            Logger.e("tpLoginF error." + e.getMessage());
                        }
                    }
                }
            } catch (Exception e) {
                // Steps that ran before the exception are not undone. LoginManager is told the
                // logout failed, while a null activity or a sub SDK logout never reaches this
                // path.
                e.printStackTrace();
                LoginManager.getInstance().notifyLogoutFailed("登出失败");
            }
        }
    }

    // ======================== 生命周期回调 ========================

    public void onResume(Activity activity) {
        // Cloud game mode ignores resume. Sub SDK mode forwards it, and built-in mode shows the
        // floating controller again unless LoginManager.hideDragon is set.
        if (com.cyvalio.sdk.core.ui3.SdkConfig.cloudGameEnabled) {
            return;
        }
        if (subSdkEnabled) {
            SdkFacade.getInstance().onResume(activity);
        } else {
            if (!LoginManager.hideDragon) {
                showDragonController2(activity);
            }
            // Built-in mode reloads SdkCore config on every resume, not just the first.
            SdkCore.getInstance().loadConfig(activity);
        }
    }

    public void showExitDialog(final Activity activity) {
        // Does nothing in cloud game or sub SDK mode. Its texts come from currentActivity, so they
        // depend on init having run, while the dialog itself is built on the given activity.
        if (com.cyvalio.sdk.core.ui3.SdkConfig.cloudGameEnabled) {
            return;
        }
        if (!subSdkEnabled) {
            Spanned content = Html.fromHtml(MessageUtil.getString(currentActivity, "R.string.mqaw_exit_app_message"));
            String positiveText = MessageUtil.getString(currentActivity, "R.string.mqaw_confirm");
            String negativeText = MessageUtil.getString(currentActivity, "R.string.mqaw_cancel");
            new MaterialDialog.Builder(activity)
                    .content(content)
                    .positiveText(positiveText)
                    .negativeText(negativeText)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            XuiContext.exitApp();
                        }
                    }).show();
        }
    }

    public void onPause(Activity activity) {
        // In built-in mode, pause hides the floating controller and pauses AppLogDispatcher.
        // onStart and onResume reverse both steps.
        if (com.cyvalio.sdk.core.ui3.SdkConfig.cloudGameEnabled) {
            return;
        }
        if (subSdkEnabled) {
            SdkFacade.getInstance().onPause(activity);
        } else {
            hideDragonController2(activity);
            AppLogDispatcher.getInstance().onPause(activity);
        }
    }

    public void onStop(Activity activity) {
        // Stop and destroy only matter to the sub SDK. Built-in and cloud modes do nothing here.
        if (com.cyvalio.sdk.core.ui3.SdkConfig.cloudGameEnabled) {
            return;
        }
        if (subSdkEnabled) {
            SdkFacade.getInstance().onStop(activity);
        }
    }

    public void onStart(Activity activity) {
        // Unlike the other lifecycle hooks, this one has no cloudGameEnabled check. In built-in
        // mode it calls AppLogDispatcher.onResume, which pairs with the onPause call in onPause.
        if (subSdkEnabled) {
            SdkFacade.getInstance().onStart(activity);
        } else {
            if (!LoginManager.hideDragon) {
                showDragonController2(activity);
            }
            AppLogDispatcher.getInstance().onResume(activity);
        }
    }

    public void onDestroy(Activity activity) {
        if (com.cyvalio.sdk.core.ui3.SdkConfig.cloudGameEnabled) {
            return;
        }
        if (subSdkEnabled) {
            SdkFacade.getInstance().onDestroy(activity);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent resultData) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void openFloatWindow(Activity activity) {
        // Cloud game mode skips the promotion view; otherwise PromotionManager is asked to show
        // it.
        if (com.cyvalio.sdk.core.ui3.SdkConfig.cloudGameEnabled) {
            return;
        }
        PromotionManager.getInstance().showPromotion(activity, 1);
    }

    public void openUserManagementCenter2(Activity activity) {
        if (com.cyvalio.sdk.core.ui3.SdkConfig.cloudGameEnabled) {
            return;
        }
        // Logs the calling thread id, which helps when the management center is opened off the UI
        // thread.
        Logger.print_red("openUserManagementCenter() called in thread [" + Thread.currentThread().getId() + "]");
        ManagementCenterActivity.openUserManagementCenterFromButton(activity);
    }

    public final void checkPhonePermission(Activity activity) {
        if (activity == null) return;
        int nNotForceUpdate = ManifestConfig.getIntMetadata(activity, NOT_APPLY_PERMISSION_KEY);
        if (nNotForceUpdate == 1) return;
        // Only reads the SDK version; no permission is requested here.
        try {
            int sdkVersion = Build.VERSION.SDK_INT;
        } catch (Exception e) {
        }
    }

    public void showDragonController2(Activity activity) {
        // DragonController is looked up per activity, so show and hide affect the instance tied to
        // the activity passed in.
        Logger.print_red("showDragonController() called in thread [" + Thread.currentThread().getId() + "]");
        DragonController.getInstance(activity).show();
    }

    public void hideDragonController2(Activity activity) {
        Logger.print_red("hideDragonController() called in thread [" + Thread.currentThread().getId() + "]");
        DragonController.getInstance(activity).hide();
    }

    public void initAppInfo(Activity activity, boolean isTapTap) {
        // A null activity is a no-op; otherwise OaidInitializer.init2 is started.
        if (activity == null) {
            return;
        }
        OaidInitializer.init2(activity);
    }

    // ======================== 初始化逻辑 ========================

    public synchronized void init(final Activity activity, InitSdkListener iInitListener) {
        // Stored before anything else, so the manifest check and the later steps all see this
        // activity.
        currentActivity = activity;

        // Only a warning toast; init continues even when SdkConfig.initialized is false.
        if (!SdkConfig.initialized) {
            Toast.makeText(activity, "Application not init", Toast.LENGTH_SHORT).show();
        }

        try {
            String sdkPlatform = ManifestConfig.getIsPlatform(activity);
            // Sub SDK mode turns on only for the exact text "true" and a non-null activity. An
            // exception reading the manifest leaves the flag unchanged.
            if (!StringUtils.isEmpty(sdkPlatform) && sdkPlatform.equals("true") && currentActivity != null) {
                subSdkEnabled = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // In cloud game mode, a successful attach reports success and returns at once. If attach
        // or the callback throws, the error is logged and the remaining built-in steps below run
        // instead.
        if (com.cyvalio.sdk.core.ui3.SdkConfig.cloudGameEnabled) {
            try {
                com.cyvalio.sdk.core.manager.CloudGameManager.getInstance().attachActivity(activity);
                if (iInitListener != null) {
                    iInitListener.onSuccess();
                }
                return;
            } catch (Exception ex) {
                Logger.e("initsdk error." + ex.getMessage());
            }
        } else if (subSdkEnabled) {
            // In sub SDK mode, the same listener is passed to both SdkFacade.init and
            // SdkCore.init.
            SdkFacade.getInstance().init(activity, iInitListener);
        }

        try {
            SdkCore.getInstance().init(activity, iInitListener);
        } catch (Exception ex) {
            Logger.e("initsdk error." + ex.getMessage());
        }

        // An empty or missing value, or exactly "true", enables the switch. Any other value
        // disables it; for example "TRUE" gives false, because equals is case sensitive.
        String tapAppSwitch = AppUrlUtils.getString(currentActivity, ConfigKeys.tapAppSwitchKey);
        if (StringUtils.isEmpty(tapAppSwitch) || tapAppSwitch.equals("true")) {
            SubConstant.TAP_APP_SWITCH = true;
        } else {
            SubConstant.TAP_APP_SWITCH = false;
        }

        try {
            // Cloud game mode can reach this line only after attach threw, and polling is skipped
            // then.
            if (!com.cyvalio.sdk.core.ui3.SdkConfig.cloudGameEnabled) {
                OrderSyncManager.getInstance(activity).startPolling();
            }
        } catch (Exception e) {
            Logger.e("initad error." + e.getMessage());
        }

        // Channel setup runs only when channelPlatform is set and is not NULL_CHANNEL. The extras
        // JSON is passed as a string, or as null when ChannelConfig has none.
        if (com.cyvalio.sdk.core.ui3.SdkConfig.channelPlatform != null && !com.cyvalio.sdk.core.ui3.SdkConfig.channelPlatform.equals(AppChannel.NULL_CHANNEL)) {
            JSONObject extras = ChannelConfig.getInstance().getExtras();
            String extrasStr = extras == null ? null : extras.toString();

            // The third-party login wrapper is chosen by the channel code, and its init results
            // are ignored.
            ThirdLoginWrapper wrapper = ThirdLoginManager.getInstance().getManager(com.cyvalio.sdk.core.ui3.SdkConfig.channelPlatform.getCode());
            if (wrapper != null) {
                SubInitSdkListener initListener = new SubInitSdkListener() {
                    @Override
                    public void onSuccess(String s) {
                    }
                    @Override
                    public void onFailed(String s) {
                    }
                };
                wrapper.init(currentActivity, extrasStr, initListener);
            }

            int paymentId = ChannelConfig.getInstance().getPaymentId();
            // The payment proxy comes from the channel's paymentId. A missing proxy skips payment
            // setup silently.
            final SdkProxy proxy = SdkRegistry.getInstance().getProxy(paymentId);
            if (proxy != null) {
                proxy.payInit(activity, extrasStr, new SubPayResultListener() {
                    @Override
                    public void onSuccess(SubResult subResult) {
                        String orderId = "";
                        // A result message starting with HISTORY_ORDER: carries an order id. For
                        // example, "HISTORY_ORDER:A123" gives orderId "A123", while resultCode
                        // keeps the full message; any other message leaves orderId empty.
                        if (subResult != null && !StringUtils.isEmpty(subResult.getResultMsg()) && subResult.getResultMsg().startsWith("HISTORY_ORDER:")) {
                            orderId = subResult.getResultMsg().replace("HISTORY_ORDER:", "");
                        }
                        ChargeResult chargeResult = new ChargeResult();
                        chargeResult.setOrderId(orderId);
                        chargeResult.setPaymentId(paymentId);
                        chargeResult.setResultCode(subResult != null ? subResult.getResultMsg() : null);
                        chargeResult.setStatusCode("0");
                        chargeResult.setDesc(subResult != null ? subResult.getDesc() : null);
                        // Every successful payInit starts a PayResultPoller with status "0", even
                        // when no order id was found. Failure and cancel are ignored.
                        new PayResultPoller(activity, null, chargeResult).start();
                    }
                    @Override
                    public void onFailed(SubResult subResult) {
                    }
                    @Override
                    public void onCancele(String s) {
                    }
                });
            }
        }
    }

    public Activity getActivity() {
        return currentActivity;
    }

    /**
     * Key of the last submitted role. Together with lastRoleSubmitTime, it suppresses repeat
     * submissions.
     */
    public String lastRoleInfo = null;

    public long lastRoleSubmitTime = 0;

    public void submitRoleInfo(final Activity activity, final RoleInfo roleInfo, final String orderId) {
        // Joins the role fields and the orderId with ':' and a trailing colon, and null fields
        // become "null". For example, role 7 "Ann" on server 1 "S1", vip 0, level 10 and no order
        // give "7:Ann:1:S1:0:10:null:".
        String roleKey = new StringBuffer()
                .append(roleInfo.getGameRoleID()).append(":")
                .append(roleInfo.getGameRoleName()).append(":")
                .append(roleInfo.getServerID()).append(":")
                .append(roleInfo.getServerName()).append(":")
                .append(roleInfo.getVipLevel()).append(":")
                .append(roleInfo.getGameRoleLevel()).append(":")
                .append(orderId).append(":")
                .toString();
        // Drops a call whose key matches the previous one within 120000 ms, which is two minutes.
        // A changed level or order id always goes through.
        if (lastRoleInfo != null && lastRoleInfo.equals(roleKey) && lastRoleSubmitTime > 0L && System.currentTimeMillis() - lastRoleSubmitTime < 120000L) {
            return;
        }
        // The dedupe state is updated before the cloud branch, so cloud game reports are
        // deduplicated as well.
        lastRoleSubmitTime = System.currentTimeMillis();
        lastRoleInfo = roleKey;

        if (SdkConfig.cloudGameEnabled) {
            com.cyvalio.sdk.core.manager.CloudGameManager.getInstance().reportRole(activity, roleInfo, orderId);
            return;
        }

        // Runs on a plain background thread so the network call does not block the caller. nTimes
        // starts at 1, so the body runs once, and the break on code 0 only ends that single pass.
        Thread thread = new Thread() {
            public void run() {
                int nTimes = 1;
                while (nTimes > 0) {
                    nTimes--;
                    String oaid = DeviceInfo2.getUserId(activity);
                    AppLogDispatcher.getInstance().role(oaid, DeviceInfo2.getUserName(activity), roleInfo.getGameRoleID(), roleInfo.getGameRoleName(),
                            roleInfo.getServerID(), roleInfo.getGameRoleLevel(), roleInfo.getVipLevel(), orderId);
                    ApiResponse apiResponse = ApiRequest.getInstance(activity).submitGameRoleInfo(roleInfo, orderId);
                    if (apiResponse != null && apiResponse.code == 0) {
                        break;
                    }
                }
            }
        };
        thread.start();

        // The sub SDK gets the role in addition to the built-in report, not instead of it, and it
        // is called without waiting for the thread.
        if (subSdkEnabled) {
            SdkFacade.getInstance().submitRole(activity, roleInfo, orderId);
        }
    }

    // ======================== 登录逻辑 ========================

    public synchronized void showLoginWithPermission(final Activity activity, final boolean isThirdLogin) {
        // The metadata value and the stored consent are read before the cloud check, because both
        // feed the dialog decision and the isFirst argument of showLogin.
        int nNotForceUpdate = ManifestConfig.getIntMetadata(activity, NOT_APPLY_PERMISSION_KEY);
        final boolean agreeExist = AppUrlUtils.isPrivacyAgreed(activity);
        if (com.cyvalio.sdk.core.ui3.SdkConfig.cloudGameEnabled) {
            com.cyvalio.sdk.core.manager.CloudGameManager.getInstance().login(activity);
            return;
        }
        // OaidInitializer starts only when no oaId value has been stored yet.
        if (StringUtils.isEmpty(AppUrlUtils.getString(activity, "oaId"))) {
            OaidInitializer.init2(activity);
        }
        String PERMISSION_BTN = MessageUtil.getString(activity, "R.string.mqaw_confirm");
        // The notice appears only when the region is INLAND, consent is not yet stored and the
        // metadata value is 0 or less. Because it cannot be cancelled, login proceeds only through
        // confirm.
        if (GlobalConfig.region.equals(Region.INLAND) && !agreeExist && nNotForceUpdate <= 0) {
            Spanned content_message = Html.fromHtml(devicePermissionHtml);
            new MaterialDialog.Builder(activity)
                    .content(content_message)
                    .title("权限申请列表")
                    .positiveText(PERMISSION_BTN)
                    .cancelable(false)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // agreeExist is passed as isFirst, so a user who had not agreed before
                            // takes the delayed re-init path in showLogin.
                            showLogin(activity, agreeExist, isThirdLogin);
                        }
                    }).show();
        } else {
            showLogin(activity, agreeExist, isThirdLogin);
        }
    }

    public synchronized void showLogin(final Activity activity, final boolean isFirst, final boolean isThirdLogin) {
        if (activity == null) {
            return;
        }
        // Marks the login as shown and stores "1" under agreementKey, so reaching login counts as
        // agreement from then on.
        GlobalConfig.loginShown = true;
        AppUrlUtils.putString(activity, ConfigKeys.agreementKey, "1");
        boolean isLogined = isThirdLogin;
        // For an INLAND user without earlier consent, the full init of this class runs again after
        // 5000 ms. That re-reads the manifest and calls startPolling again. new Handler() needs a
        // Looper on the calling thread; without one it throws, and the exception is logged here.
        if (GlobalConfig.region.equals(Region.INLAND) && !isFirst) {
            try {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        init(activity, new InitSdkListener() {
                            public void onFailed(String s) {
                            }
                            public void onSuccess() {
                            }
                        });
                    }
                }, 5000);
            } catch (Exception e) {
                Logger.e("initMiiterror." + e.getMessage());
            }
        } else {
            // In other cases, SdkCore.init runs only if GlobalConfig.initFinished is still false,
            // and its results are ignored.
            if (!GlobalConfig.initFinished) {
                SdkCore.getInstance().init(activity, new InitSdkListener() {
                    @Override
                    public void onSuccess() {
                    }
                    @Override
                    public void onFailed(String s) {
                    }
                });
            }
        }
        // With a non-empty tapAppId, TapBridge is initialised on the UI thread, and its results
        // are ignored.
        if (!StringUtils.isEmpty(com.cyvalio.sdk.core.ui3.SdkConfig.tapAppId)) {
            try {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TapBridge.getInstance().initWithActivity(activity, new SubInitSdkListener() {
                            @Override
                            public void onSuccess(String s) {
                            }
                            @Override
                            public void onFailed(String s) {
                            }
                        });
                    }
                });
            } catch (Exception ex) {
                Logger.e("tpLoginF error." + ex.getMessage());
            }
        }
        // Backend choice here uses CloudGameManager.ready rather than cloudGameEnabled, then falls
        // back to sub SDK and then to the built-in flow.
        if (com.cyvalio.sdk.core.manager.CloudGameManager.ready) {
            com.cyvalio.sdk.core.manager.CloudGameManager.getInstance().login(activity);
        } else if (subSdkEnabled) {
            SdkFacade.getInstance().showLogin(activity);
        } else {
            AppUpdateInfo appUpdateInfo = null;
            try {
                // Pending update info forces LoginManager to start as logged in and starts the
                // updater once. For example, the first call with update info passes true and sets
                // updateDialogShown; later calls pass isThirdLogin again.
                appUpdateInfo = (AppUpdateInfo) AppState.getInstance().get("appUpdateInfo");
                if (appUpdateInfo != null && !updateDialogShown) {
                    isLogined = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ParamsBuilder.createInstance(activity);
            LoginManager.getInstance().initialize(activity, isLogined, false, null);
            // Hides the floating controller while the login UI is up, using the stored activity
            // when init has set one.
            DragonController.getInstance(currentActivity != null ? currentActivity : activity).hide();
            if (appUpdateInfo != null && !updateDialogShown) {
                updateDialogShown = true;
                UpdaterBridge.getInstance().update(activity, appUpdateInfo);
            }
        }
        try {
            // Login page analytics are reported with {"init":"true"} or {"init":"false"} from
            // initFinished. Any exception, including a null project id reaching trim, is only
            // logged.
            AppLogDispatcher.getInstance().showLogin(activity, ManifestConfig.getProjectId(activity).trim(), isFirst);
            String timestamp = TimeUtil.getTimestamp();
            String paramsJson = "{\"init\":\"" + GlobalConfig.initFinished + "\"}";
            RequestDispatcher.getInstance().request(activity, "", timestamp, EventSource.SDK_EVENT, DialogEvent.SDK_LOGIN_PAGE_SHOW.name(), paramsJson);
        } catch (Exception e) {
            Logger.e("showLogin error." + e.getMessage());
        }
    }

    public void addLoginListener(LoginListener loginListener) {
        // Routing order is cloud game, then cloud ready with debug on (LoginManager2), then sub
        // SDK, then the built-in LoginManager. A listener added before init has set subSdkEnabled
        // goes to LoginManager.
        if (com.cyvalio.sdk.core.ui3.SdkConfig.cloudGameEnabled) {
            com.cyvalio.sdk.core.manager.CloudGameManager.getInstance().setLoginListener(loginListener);
        } else if (com.cyvalio.sdk.core.manager.CloudGameManager.ready && com.cyvalio.sdk.core.manager.CloudGameManager.debug) {
            LoginManager2.getInstance().setLoginListener(loginListener);
        } else if (subSdkEnabled) {
            SdkFacade.getInstance().login(loginListener);
        } else {
            LoginManager.getInstance().setLoginListener(loginListener);
        }
    }

    public void addLogoutListener(LogoutListener logoutListener) {
        // Uses the same routing order as addLoginListener, so login and logout listeners reach the
        // same backend.
        if (com.cyvalio.sdk.core.ui3.SdkConfig.cloudGameEnabled) {
            com.cyvalio.sdk.core.manager.CloudGameManager.getInstance().setLogoutListener(logoutListener);
        } else if (com.cyvalio.sdk.core.manager.CloudGameManager.ready && com.cyvalio.sdk.core.manager.CloudGameManager.debug) {
            LoginManager2.getInstance().setLogoutListener(logoutListener);
        } else if (subSdkEnabled) {
            SdkFacade.getInstance().logout(logoutListener);
        } else {
            LoginManager.getInstance().setLogoutListener(logoutListener);
        }
    }

    public synchronized void pay(Activity activity, OrderInfo orderInfo, RoleInfo roleInfo, PayResultListener payResultCallback) {
        // In cloud game mode the activity is not passed on. Sub SDK payment is used only while
        // CloudGameManager is not ready; otherwise PayActivity takes the order.
        if (com.cyvalio.sdk.core.ui3.SdkConfig.cloudGameEnabled) {
            com.cyvalio.sdk.core.manager.CloudGameManager.getInstance().pay(orderInfo, roleInfo, payResultCallback);
            return;
        }
        if (subSdkEnabled && !com.cyvalio.sdk.core.manager.CloudGameManager.ready) {
            SdkFacade.getInstance().pay(activity, orderInfo, roleInfo, payResultCallback);
        } else {
            PayActivity.start(activity, orderInfo, roleInfo, payResultCallback);
        }
    }

    // ======================== 用户管理逻辑 ========================

    public void launchBindPhoneView(final Activity activity, IBindPhoneCallback bindPhoneCallback) {
        // Opens the management center in bind mode, and the result goes to bindPhoneCallback.
        Logger.print_red("lauchBindPhoneView() called in thread [" + Thread.currentThread().getId() + "]");
        ManagementCenterActivity.openUserManagementCenterForBind(activity, bindPhoneCallback);
    }

    // ======================== 账号信息逻辑 ========================

    public void getRealNameInfo(Activity activity, final RealNameInfoListener realNameInfoCallback) {
        // In cloud game mode the listener is never called. Otherwise the result is built from
        // values already stored by DeviceInfo2, and onSuccess runs synchronously, so the listener
        // must be non-null.
        if (com.cyvalio.sdk.core.ui3.SdkConfig.cloudGameEnabled) {
            return;
        }
        RealNameInfo realNameInfo = new RealNameInfo(DeviceInfo2.getUserId(activity), DeviceInfo2.getRealName(activity),
                DeviceInfo2.getIdCardNumber(activity), DeviceInfo2.getRealNameStatus(activity));
        realNameInfoCallback.onSuccess(realNameInfo);
    }

    public String getChannelId() {
        // Returns null until init has stored an activity.
        if (currentActivity == null) {
            return null;
        }
        ManifestConfig.getIsPlatform(currentActivity);
        String result;
        // Precedence: a non-empty GlobalConfig.orderId, then the channel id from ChannelConfig
        // when a real channel is set, else "1".
        if (!StringUtils.isEmpty(GlobalConfig.orderId)) {
            result = GlobalConfig.orderId;
        } else if (com.cyvalio.sdk.core.ui3.SdkConfig.cloudGameEnabled && !StringUtils.isEmpty(GlobalConfig.orderId)) {
            result = GlobalConfig.orderId;
        } else if (com.cyvalio.sdk.core.ui3.SdkConfig.channelPlatform != null && !com.cyvalio.sdk.core.ui3.SdkConfig.channelPlatform.equals(AppChannel.NULL_CHANNEL)) {
            result = ChannelConfig.getInstance().getChannelId();
        } else {
            result = "1";
        }
        return result;
    }

    public String getDeviceId(Activity activity) {
        // Defaults to the trimmed project id from the manifest. A non-empty cached
        // GlobalConfig.callbackUrl takes priority.
        String result = ManifestConfig.getProjectId(activity).trim();
        if (!StringUtils.isEmpty(GlobalConfig.callbackUrl)) {
            result = GlobalConfig.callbackUrl;
        } else {
            // Fetches and caches the value from AppLogDispatcher. An empty result is cached too
            // but fails the emptiness check, so the next call asks again.
            GlobalConfig.callbackUrl = AppLogDispatcher.getInstance().getChannelId(activity);
            if (!StringUtils.isEmpty(GlobalConfig.callbackUrl)) {
                result = GlobalConfig.callbackUrl;
            }
        }
        return result;
    }

    public void reportGameEvent(Activity activity, String eventName, String eventData) {
        // Cloud game mode drops game events. Others are sent with source GAME_EVENT and the
        // current timestamp, with the data passed through unchanged.
        if (com.cyvalio.sdk.core.ui3.SdkConfig.cloudGameEnabled) {
            return;
        }
        String timestamp = TimeUtil.getTimestamp();
        RequestDispatcher.getInstance().request(activity, null, timestamp, EventSource.GAME_EVENT, eventName, eventData);
    }

    public void share(Activity activity, ShareInfo shareInfo, ShareResultListener shareResultCallback) {
        // Cloud game mode never calls the share listener; otherwise ShareDialogHelper handles the
        // share and its result.
        if (com.cyvalio.sdk.core.ui3.SdkConfig.cloudGameEnabled) {
            return;
        }
        ShareDialogHelper.getInstance().share(activity, shareInfo, shareResultCallback);
    }
}
