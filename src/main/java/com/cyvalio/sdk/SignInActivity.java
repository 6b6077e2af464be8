package com.cyvalio.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyvalio.sdk.basecommon.common.utils.Logger;
import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.basecommon.enums.LoginTypeEnum;
import com.cyvalio.sdk.basecommon.sub.ThirdLoginType;
import com.cyvalio.sdk.basecommon.sub.entity.SubUserInfo;
import com.cyvalio.sdk.basecommon.sub.listener.SubLoginListener;
import com.cyvalio.sdk.core.common.AppConfig;
import com.cyvalio.sdk.core.config3.SdkConfig;
import com.cyvalio.sdk.core.thirdlogin.ThirdLoginManager;
import com.cyvalio.sdk.core.thirdlogin.ThirdLoginWrapper;
import com.cyvalio.sdk.core.util.MessageUtil;

import org.json.JSONObject;

/**
 * Blank screen that hosts one channel sign-in (Facebook, Google and the like outside mainland
 * China): it starts the channel plug-in's login on itself, hands the plug-in the activity results
 * it waits for, passes the outcome to the caller's listener and closes. Back cancels the sign-in.
 */
public class SignInActivity extends Activity {

    public static final String EXTRA_LOGIN_TYPE = "login_type";

    /**
     * The listener of the sign-in being started; an Intent cannot carry it, so it waits here
     * until the activity picks it up.
     */
    public static SubLoginListener pendingListener;

    public SubLoginListener listener;
    public ThirdLoginWrapper manager;
    public boolean finished = false;

    public static void start(Activity activity, LoginTypeEnum loginType, SubLoginListener listener) {
        pendingListener = listener;
        Intent intent = new Intent(activity, SignInActivity.class);
        intent.putExtra(EXTRA_LOGIN_TYPE, loginType.getLoginTypeId().intValue());
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listener = pendingListener;
        pendingListener = null;

        LoginTypeEnum loginType = LoginTypeEnum.valueOf(getIntent().getIntExtra(EXTRA_LOGIN_TYPE, 0));
        if (loginType != null) {
            manager = ThirdLoginManager.getInstance().getManager(loginType.getChannelPlatform());
        }
        if (manager == null || manager.getThirdLoginType() == null) {
            Logger.e("SignInActivity", "no login plug-in for " + loginType);
            onFailed(MessageUtil.getString(this, ResUtil.getStringId(this, "mqaw_login_third_error")));
            return;
        }

        manager.setLoginListener(new SubLoginListener() {
            @Override
            public void onCancel(String message) {
                SignInActivity.this.onCancel(message);
            }

            @Override
            public void onFailed(String message) {
                SignInActivity.this.onFailed(message);
            }

            @Override
            public void onSuccess(SubUserInfo userInfo) {
                if (complete()) {
                    listener.onSuccess(userInfo);
                }
            }
        });

        // The plug-in starts with the app id and key the server enabled for its login SDK.
        ThirdLoginType loginSdk = manager.getThirdLoginType();
        JSONObject params = new JSONObject();
        try {
            AppConfig appConfig = SdkConfig.skinInfoCache.get(String.valueOf(loginSdk.getLoginSdkId()));
            if (appConfig != null) {
                params.put("appId", appConfig.getAppId());
                params.put("appkey", appConfig.getAppKey());
            }
        } catch (Exception e) {
            Logger.e("SignInActivity", "params error." + e.getMessage());
        }
        manager.init(this, params.toString(), null);
        manager.login(this, params.toString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (manager != null) {
            manager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        onCancel(MessageUtil.getString(this, ResUtil.getStringId(this, "mqaw_login_cancle")));
    }

    public void onCancel(String message) {
        if (complete()) {
            listener.onCancel(message);
        }
    }

    public void onFailed(String message) {
        if (complete()) {
            listener.onFailed(message);
        }
    }

    /**
     * Closes the screen once; returns whether the caller's listener is still to be told.
     */
    public final boolean complete() {
        if (finished) {
            return false;
        }
        finished = true;
        finish();
        return listener != null;
    }
}
