// Stand-in for the channel platform's own game SDK (a phone maker's or store's), which the SDK
// uses in channel-platform mode (manifest meta-data com.mqw.isplatform=true) through
// core/bridge/CsiBridge; the members are the ones CsiBridge's called methods look up by name: pt,
// b (init in the activity), c (show the channel's login), d (log out), e/f (login/logout
// listeners), g (pay), h (role), i (onStart) and the other lifecycle hooks.
// It answers from its input: its login signs in the channel account userName (the channel user id
// and token are made from it and a count; an empty name is a failed login, cancelLogin a closed
// login page); its billing answers unpaid. Every call is kept in calls; answers arrive on the main
// looper, as a channel SDK's callbacks would.
package com.cyvalio.sdk.sub;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.cyvalio.sdk.basecommon.enums.LoginTypeEnum;
import com.cyvalio.sdk.basecommon.enums.PaymentIdEnum;
import com.cyvalio.sdk.basecommon.sub.entity.SubOrderInfo;
import com.cyvalio.sdk.basecommon.sub.entity.SubResult;
import com.cyvalio.sdk.basecommon.sub.entity.SubRoleInfo;
import com.cyvalio.sdk.basecommon.sub.entity.SubUserInfo;
import com.cyvalio.sdk.basecommon.sub.listener.SubInitSdkListener;
import com.cyvalio.sdk.basecommon.sub.listener.SubLoginListener;
import com.cyvalio.sdk.basecommon.sub.listener.SubLogoutListener;
import com.cyvalio.sdk.basecommon.sub.listener.SubPayResultListener;

import java.util.ArrayList;
import java.util.List;

public class Csi {

    private static Csi instance;

    /** The account the person signs in with on the channel's login page; empty fails. */
    public String userName = "channel_player";
    /** The person closes the channel's login page instead of signing in. */
    public boolean cancelLogin = false;
    /** Every call the channel SDK received, by its meaning ("onResume", "login", "pay 6.0 r1"...). */
    public final List<String> calls = new ArrayList<>();

    private SubLoginListener loginListener;
    private SubLogoutListener logoutListener;
    private int logins;

    public static synchronized Csi getInstance() {
        if (instance == null) {
            instance = new Csi();
        }
        return instance;
    }

    public PaymentIdEnum pt() {
        return PaymentIdEnum.HUA_WEI;
    }

    public void b(Activity activity, SubInitSdkListener listener) {
        calls.add("init");
        post(() -> listener.onSuccess("channel ready"));
    }

    public void c(Activity activity) {
        calls.add("login");
        final SubLoginListener listener = loginListener;
        if (listener == null) {
            return;
        }
        if (cancelLogin) {
            post(() -> listener.onCancel("login cancelled"));
        } else if (userName == null || userName.isEmpty()) {
            post(() -> listener.onFailed("login failed"));
        } else {
            logins++;
            SubUserInfo user = new SubUserInfo();
            user.thirdAuthType = LoginTypeEnum.HUA_WEI;
            user.thirdUserId = "ch_" + userName;
            user.name = userName;
            user.token = "chtoken-" + userName + "-" + logins;
            post(() -> listener.onSuccess(user));
        }
    }

    public void d(Activity activity) {
        calls.add("logout");
        final SubLogoutListener listener = logoutListener;
        if (listener != null) {
            post(listener::onSuccess);
        }
    }

    public void e(SubLoginListener listener) {
        loginListener = listener;
    }

    public void f(SubLogoutListener listener) {
        logoutListener = listener;
    }

    public void g(Activity activity, String orderId, String userId, SubOrderInfo orderInfo, SubRoleInfo roleInfo,
                  String payUrl, String qrCode, String sign, SubPayResultListener listener) {
        calls.add("pay " + orderId + " " + orderInfo.getAmount() + " " + roleInfo.getGameRoleID());
        post(() -> listener.onFailed(new SubResult("-1", "unpaid", "order " + orderId + " not paid")));
    }

    public void h(Activity activity, SubRoleInfo roleInfo, String extraInfo) {
        calls.add("role " + roleInfo.getGameRoleID() + " " + roleInfo.getGameRoleLevel());
    }

    public void i(Activity activity) {
        calls.add("onStart");
    }

    public void onResume(Activity activity) {
        calls.add("onResume");
    }

    public void onPause(Activity activity) {
        calls.add("onPause");
    }

    public void onStop(Activity activity) {
        calls.add("onStop");
    }

    public void onRestart(Activity activity) {
        calls.add("onRestart");
    }

    public void onDestroy(Activity activity) {
        calls.add("onDestroy");
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
