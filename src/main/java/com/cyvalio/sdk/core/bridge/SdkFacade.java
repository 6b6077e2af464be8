/*
 * Public entry point that turns game-facing calls into CsiBridge calls. Lifecycle methods forward
 * the activity unchanged; init, login and logout wrap the caller's listener in a Sub listener that
 * CsiBridge invokes, translating its results back. init stores the activity, which the login
 * success path later reads through getActivity, so init should run before a login succeeds.
 * Payments go to PaymentManager together with the payment id CsiBridge supplies.
 */
package com.cyvalio.sdk.core.bridge;

import android.app.Activity;

import com.cyvalio.sdk.basecommon.enums.UserTypeEnum;
import com.cyvalio.sdk.basecommon.sub.entity.SubUserInfo;
import com.cyvalio.sdk.basecommon.sub.listener.SubInitSdkListener;
import com.cyvalio.sdk.basecommon.sub.listener.SubLoginListener;
import com.cyvalio.sdk.basecommon.sub.listener.SubLogoutListener;
import com.cyvalio.sdk.core.activity.ChannelConfig;
import com.cyvalio.sdk.core.model.AccountInfo;
import com.cyvalio.sdk.core.model.DeviceInfo2;
import com.cyvalio.sdk.entity.OrderInfo;
import com.cyvalio.sdk.entity.RoleInfo;
import com.cyvalio.sdk.listener.InitSdkListener;
import com.cyvalio.sdk.listener.LoginListener;
import com.cyvalio.sdk.listener.LogoutListener;
import com.cyvalio.sdk.listener.PayResultListener;

public class SdkFacade {

    /**
     * Set only by init; read by the login callback when handing the user to LoginManager, so it
     * stays null until init has run.
     */
    public Activity activity;

    public static SdkFacade instance;

    /**
     * Static accessor used from the anonymous login listener via SdkFacade.this; a null facade
     * throws NullPointerException.
     */
    public static Activity getActivity(SdkFacade facade) {
        return facade.activity;
    }

    /**
     * Lazily creates the one shared facade; synchronized so concurrent first calls get the same
     * object.
     */
    public static synchronized SdkFacade getInstance() {
        if (null == instance) {
            instance = new SdkFacade();
        }
        return instance;
    }


    public void onResume(Activity activity) {
        CsiBridge.getInstance().forwardOnResume(activity);
    }

    public void onPause(Activity activity) {
        CsiBridge.getInstance().forwardOnPause(activity);
    }

    public void onStart(Activity activity) {
        CsiBridge.getInstance().forwardStart(activity);
    }

    public void onStop(Activity activity) {
        CsiBridge.getInstance().forwardOnStop(activity);
    }

    public void onRestart(Activity activity) {
        CsiBridge.getInstance().forwardOnRestart(activity);
    }

    public void onDestroy(Activity activity) {
        CsiBridge.getInstance().forwardOnDestroy(activity);
    }

    public void onNewIntent(Activity activity) {
        CsiBridge.getInstance().forwardOnNewIntent(activity);
    }

    //SDK初始化
    public void init(final Activity activity, final InitSdkListener listener) {
        // Stored before CsiBridge starts so later callbacks can reach the activity.
        this.activity = activity;
        SubInitSdkListener subListener = new SubInitSdkListener() {
            @Override
            public void onSuccess(String msg) {
                // The message from the lower layer is dropped on success; failures pass it
                // through.
                if (null != listener)
                    listener.onSuccess();
            }

            @Override
            public void onFailed(String msg) {
                if (null != listener)
                    listener.onFailed(msg);
            }
        };
        CsiBridge.getInstance().initWithActivity(activity, subListener);
    }

    //登录
    public void login(final LoginListener listener) {
        // The game's listener goes to LoginManager here, because the success path below does not
        // call it directly; LoginManager.login takes over the account built from CsiBridge's
        // result.
        LoginManager.getOrCreateInstance().setLoginListener(listener);

        SubLoginListener subListener = new SubLoginListener() {
            @Override
            public void onSuccess(SubUserInfo userInfo) {
                // Defaults to 0 when no third-party auth type is set; otherwise the type's own
                // login type id is used.
                int thirdAuthTypeId = 0;
                if (null != userInfo.thirdAuthType) {
                    thirdAuthTypeId = userInfo.thirdAuthType.getLoginTypeId();
                }
                AccountInfo accountInfo = new AccountInfo(thirdAuthTypeId, userInfo.thirdUserId, userInfo.name, userInfo.token, userInfo.email, userInfo.mobile, userInfo.avatar, userInfo.unionid);
                // The user type comes from ChannelConfig, not from userInfo.
                UserTypeEnum userTypeEnum = ChannelConfig.getInstance().getUserType2();
                LoginManager.getInstance().login(getActivity(SdkFacade.this), userInfo.thirdUserId, userInfo.thirdAuthType, userInfo.token, accountInfo, userTypeEnum);
            }

            @Override
            public void onCancel(String msg) {
                // A cancel is reported to the game as a failure with the same message.
                if (listener != null) {
                    listener.onFailed(msg);
                }
            }

            @Override
            public void onFailed(String msg) {
                if (listener != null) {
                    listener.onFailed(msg);
                }
            }
        };
        // The listener is only registered with CsiBridge here; it fires when CsiBridge reports a
        // login result.
        CsiBridge.getInstance().setLoginListener(subListener);
    }

    //登出
    public void logout(final LogoutListener listener) {
        SubLogoutListener subListener = new SubLogoutListener() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFailed(String msg) {
                if (listener != null) {
                    listener.onFailed(msg);
                }
            }
        };
        // Registers the wrapper with CsiBridge; the game's listener is reached only through it.
        CsiBridge.getInstance().setLogoutListener(subListener);
    }

    //提交角色
    public void submitRole(Activity activity, RoleInfo roleInfo, String source) {
        // The identity passed on is the user id DeviceInfo2 gives for this activity, looked up on
        // each call.
        String identityId = DeviceInfo2.getUserId(activity);
        CsiBridge.getInstance().submitRoleInfo(activity, roleInfo, identityId);
    }

    //显示登录
    public void showLogin(Activity activity) {
        CsiBridge.getInstance().forwardCreate(activity);
    }

    //显示支付
    public void pay(Activity activity, final OrderInfo orderInfo, RoleInfo roleInfo, final PayResultListener listener) {
        // The payment id is read from CsiBridge at call time and handed to PaymentManager with the
        // order, role and listener.
        PaymentManager.getOrCreateInstance().pay(activity, orderInfo, roleInfo, CsiBridge.getInstance().getPaymentId(), listener);
    }

}
