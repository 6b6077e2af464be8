package com.cyvalio.sdk;

import android.app.Activity;

import com.cyvalio.sdk.core.facade.SdkManager2;
import com.cyvalio.sdk.entity.OrderInfo;
import com.cyvalio.sdk.entity.RoleInfo;
import com.cyvalio.sdk.listener.InitSdkListener;
import com.cyvalio.sdk.listener.LoginListener;
import com.cyvalio.sdk.listener.LogoutListener;
import com.cyvalio.sdk.listener.PayResultListener;
import com.cyvalio.sdk.listener.RealNameInfoListener;

/**
 * The game's entry point: each call is handed to the full facade, core.facade.SdkManager2.
 */
public class SdkManager {

    public static SdkManager instance;

    public static synchronized SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    public void init(Activity activity, InitSdkListener listener) {
        SdkManager2.getInstance().init(activity, listener);
    }

    public void setLoginListener(LoginListener listener) {
        SdkManager2.getInstance().addLoginListener(listener);
    }

    public void setLogoutListener(LogoutListener listener) {
        SdkManager2.getInstance().addLogoutListener(listener);
    }

    public void login(Activity activity, boolean isThirdLogin) {
        SdkManager2.getInstance().showLoginWithPermission(activity, isThirdLogin);
    }

    public void logout(Activity activity) {
        SdkManager2.getInstance().logout(activity);
    }

    public void pay(Activity activity, OrderInfo orderInfo, RoleInfo roleInfo, PayResultListener listener) {
        SdkManager2.getInstance().pay(activity, orderInfo, roleInfo, listener);
    }

    public void realNameInfo(Activity activity, RealNameInfoListener listener) {
        SdkManager2.getInstance().getRealNameInfo(activity, listener);
    }

    /**
     * type is the role event: "createrole", "enterServer" or "levelup".
     */
    public void setGameRoleInfo(Activity activity, RoleInfo roleInfo, String type) {
        SdkManager2.getInstance().submitRoleInfo(activity, roleInfo, type);
    }

    public void onEvent(Activity activity, String eventName, String eventData) {
        SdkManager2.getInstance().reportGameEvent(activity, eventName, eventData);
    }

    public void exit(Activity activity) {
        SdkManager2.getInstance().showExitDialog(activity);
    }

    /**
     * The facade's onResume hides the floating ball and refreshes its red dot; its onStart, the
     * only hook that brings the ball back, has no call of its own from the game, so it follows here.
     */
    public void onResume(Activity activity) {
        SdkManager2.getInstance().onResume(activity);
        SdkManager2.getInstance().onStart(activity);
    }

    public void onPause(Activity activity) {
        SdkManager2.getInstance().onPause(activity);
    }

    public void onDestroy(Activity activity) {
        SdkManager2.getInstance().onDestroy(activity);
    }
}
