package com.cyvalio.sdk.thirdlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.cyvalio.sdk.SignInActivity;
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
import com.cyvalio.sdk.core.manager.ThirdSdkFactory;
import com.cyvalio.sdk.core.ui3.SdkConfig;
import com.cyvalio.sdk.host.Screen;
import com.cyvalio.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * J24: outside mainland the first login screen lists the channel sign-ins; one runs on
 * SignInActivity, and its user logs in. Back on that screen cancels the sign-in.
 */
public class ChannelSignInTest extends ThirdLoginBase {

    /** A channel sign-in plug-in as a game outside mainland ships one (here "facebook"). */
    public static class ChannelPlugin implements MainSub, ThirdLoginType, ThirdSdkLoginView {
        static SubLoginListener listener;
        static String params;

        public void init(Application application, String config, SubInitSdkListener l) { }
        public ThirdLoginType loginEntity() { return this; }
        public ThirdShare shareEntity() { return null; }
        public PushManagerInterface pushEntity() { return null; }
        public AppLogInterface applogEntity() { return null; }
        public ThirdPaySdk payEntity() { return null; }
        public ThirdBindAccountInter getBindAccountInter() { return null; }
        public AdSdk adEntity() { return null; }
        public String getChannelPlatform() { return "facebook"; }
        public ThirdSdkLoginView getLoginView() { return null; }
        public int getLoginTypeId() { return 4; }
        public int getLoginSdkId() { return 9; }
        public String init(Activity activity, String config, SubInitSdkListener l) { return null; }
        public String login(Activity activity, String param) { params = param; return null; }
        public String setLoginListener(SubLoginListener l) { listener = l; return null; }
        public void onActivityResult(int requestCode, int resultCode, Intent data) { }
        public View getLoginButtonLayout(Activity activity) { return null; }
        public LoginTypeEnum getLoginType() { return LoginTypeEnum.FACEBOOK; }
        public void setLoginType(LoginTypeEnum type) { }
    }

    @Test
    public void channelSignInLogsInAndBackCancels() {
        server.addThirdSdk("9", "fbapp", "fbkey");
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        meta.putString("com.cyvalio.area_regions", "other_regions");
        SdkConfig.init(app);
        ThirdSdkFactory.mainSubs.add(new ChannelPlugin());
        startGame(true);
        activity.reqLogin();
        Screen.settle(500);
        if (Screen.shown("mqaw_md_button_positive")) {
            Screen.click("mqaw_md_button_positive");
            Screen.settle(500);
        }
        listenToLogin();
        ViewGroup channels = (ViewGroup) Screen.find("mqaw_third_party_container");

        channels.getChildAt(0).performClick();
        SignInActivity signIn = launch(SignInActivity.class);
        signIn.onBackPressed();
        Screen.settle(500);
        assertTrue(signIn.isFinishing());
        assertEquals(1, heard.size());
        assertTrue(heard.get(0), heard.get(0).startsWith("failed: "));

        channels.getChildAt(0).performClick();
        signIn = launch(SignInActivity.class);
        assertEquals("{\"appId\":\"fbapp\",\"appkey\":\"fbkey\"}", ChannelPlugin.params);
        SubUserInfo user = new SubUserInfo();
        user.thirdAuthType = LoginTypeEnum.FACEBOOK;
        user.thirdUserId = "fb-user-1";
        user.name = "Ann";
        user.token = "fb-token-1";
        ChannelPlugin.listener.onSuccess(user);
        until(() -> heard.size() == 2);
        assertTrue(signIn.isFinishing());
        StubServer.Account account = server.findThirdAccount(4, "fb-user-1");
        assertEquals("[" + heard.get(0) + ", success: " + account.userId + "]", heard.toString());
    }
}
