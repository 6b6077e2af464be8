// Stand-in for the Facebook sign-in plug-in of channel platform "facebook" (not served here), listed
// by assets/mqaw_sub_channel_facebook.txt: its login, its button on the third-party login dialog and
// its row on the user centre's third-party page. Without the Facebook app there is no account page:
// once started with an app id, the sign-in succeeds a second later (the time a person takes to sign
// in) with a user whose id and token are made from the app id and the package name; without one it
// fails; a test may set the user's next answer (cancel or an error). Callbacks run on the main thread.
package com.cyvalio.sdk.sub.facebook.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.cyvalio.sdk.basecommon.enums.LoginTypeEnum;
import com.cyvalio.sdk.basecommon.sub.AdSdk;
import com.cyvalio.sdk.basecommon.sub.AppLogInterface;
import com.cyvalio.sdk.basecommon.sub.ThirdBindAccountInter;
import com.cyvalio.sdk.basecommon.sub.ThirdLoginType;
import com.cyvalio.sdk.basecommon.sub.ThirdPaySdk;
import com.cyvalio.sdk.basecommon.sub.ThirdSdkLoginView;
import com.cyvalio.sdk.basecommon.sub.ThirdShare;
import com.cyvalio.sdk.basecommon.sub.entity.SubUserInfo;
import com.cyvalio.sdk.basecommon.sub.listener.SubInitSdkListener;
import com.cyvalio.sdk.basecommon.sub.listener.SubLoginListener;
import com.cyvalio.sdk.basecommon.sub.pluy.MainSub;
import com.cyvalio.sdk.basecommon.sub.pluy.PushManagerInterface;
import com.cyvalio.sdk.v2.widget.textview.supertextview.SuperTextView;

import org.json.JSONObject;

public class FacebookMain implements MainSub, ThirdLoginType, ThirdSdkLoginView, ThirdBindAccountInter {

    /** The user's next answer, used once: null signs in, "cancel" cancels, anything else fails with it. */
    public static String nextAnswer;

    private SubLoginListener listener;
    private String appId = "";
    private LoginTypeEnum loginType = LoginTypeEnum.FACEBOOK;

    @Override
    public void init(Application application, String config, SubInitSdkListener subInitListener) {
    }

    @Override
    public ThirdLoginType loginEntity() {
        return this;
    }

    @Override
    public ThirdShare shareEntity() {
        return null;
    }

    @Override
    public PushManagerInterface pushEntity() {
        return null;
    }

    @Override
    public AppLogInterface applogEntity() {
        return null;
    }

    @Override
    public ThirdPaySdk payEntity() {
        return null;
    }

    @Override
    public ThirdBindAccountInter getBindAccountInter() {
        return this;
    }

    @Override
    public AdSdk adEntity() {
        return null;
    }

    @Override
    public String getChannelPlatform() {
        return "facebook";
    }

    @Override
    public ThirdSdkLoginView getLoginView() {
        return this;
    }

    @Override
    public int getLoginTypeId() {
        return LoginTypeEnum.FACEBOOK.getLoginTypeId();
    }

    /** The server's third-party SDK setting ("9") that carries the Facebook app id. */
    @Override
    public int getLoginSdkId() {
        return 9;
    }

    @Override
    public String init(Activity activity, String appKey, SubInitSdkListener initListener) {
        try {
            appId = new JSONObject(appKey).optString("appId", "");
        } catch (Exception e) {
            appId = "";
        }
        return null;
    }

    @Override
    public String login(final Activity activity, String param) {
        final String seed = appId + "|" + activity.getPackageName();
        final String answer = nextAnswer;
        nextAnswer = null;
        final SubLoginListener l = listener;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if ("cancel".equals(answer)) {
                    l.onCancel("已取消Facebook登录");
                } else if (answer != null) {
                    l.onFailed(answer);
                } else if (appId.isEmpty()) {
                    l.onFailed("Facebook app id missing");
                } else {
                    String id = Integer.toHexString(seed.hashCode());
                    SubUserInfo user = new SubUserInfo();
                    user.thirdAuthType = LoginTypeEnum.FACEBOOK;
                    user.thirdUserId = "fb_" + id;
                    user.name = "Facebook User " + id.substring(0, Math.min(4, id.length()));
                    user.token = "fb_token_" + Integer.toHexString(("token|" + seed).hashCode());
                    l.onSuccess(user);
                }
            }
        }, 1000);
        return null;
    }

    @Override
    public String setLoginListener(SubLoginListener subLoginListener) {
        listener = subLoginListener;
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public View getLoginButtonLayout(Activity activity) {
        Button button = new Button(activity);
        button.setText("Facebook");
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(0xFF1877F2);
        return button;
    }

    @Override
    public LoginTypeEnum getLoginType() {
        return loginType;
    }

    @Override
    public void setLoginType(LoginTypeEnum loginTypeEnum) {
        loginType = loginTypeEnum;
    }

    @Override
    public String getItemName(Activity activity) {
        return "Facebook";
    }

    @Override
    public View getBindListItemView(Activity activity) {
        return new SuperTextView(activity);
    }
}
