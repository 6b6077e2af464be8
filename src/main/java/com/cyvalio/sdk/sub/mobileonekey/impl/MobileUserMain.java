/*
 * Registers the one-key mobile login as a MainSub plugin entry, exposing only the login capability
 * and a channel identifier.
 */
package com.cyvalio.sdk.sub.mobileonekey.impl;

import android.app.Application;

import com.cyvalio.sdk.basecommon.sub.AdSdk;
import com.cyvalio.sdk.basecommon.sub.AppLogInterface;
import com.cyvalio.sdk.basecommon.sub.ThirdBindAccountInter;
import com.cyvalio.sdk.basecommon.sub.ThirdLoginType;
import com.cyvalio.sdk.basecommon.sub.ThirdPaySdk;
import com.cyvalio.sdk.basecommon.sub.ThirdSdkLoginView;
import com.cyvalio.sdk.basecommon.sub.ThirdShare;
import com.cyvalio.sdk.basecommon.sub.listener.SubInitSdkListener;
import com.cyvalio.sdk.basecommon.sub.pluy.MainSub;
import com.cyvalio.sdk.basecommon.sub.pluy.PushManagerInterface;

public class MobileUserMain implements MainSub {
    @Override
    public ThirdLoginType loginEntity() {
        // Always hands out the shared singleton, so listeners and configuration set through one
        // call persist for later callers.
        return MobileUserLoginSdk.getInstance();
    }

    @Override
    public ThirdShare shareEntity() {
        // This plugin offers no share, pay, ad, push, bind, login-view or app-log entity; callers
        // receive null for each.
        return null;
    }

    @Override
    public ThirdPaySdk payEntity() {
        return null;
    }

    @Override
    public AdSdk adEntity() {
        return null;
    }

    @Override
    public PushManagerInterface pushEntity() {
        return null;
    }

    @Override
    public ThirdBindAccountInter getBindAccountInter() {
        return null;
    }

    @Override
    public ThirdSdkLoginView getLoginView() {
        return null;
    }


    @Override
    public AppLogInterface applogEntity() {
        return null;
    }


    @Override
    public String getChannelPlatform() {
        // Fixed channel identifier reported for this plugin.
        return "mobile_one_key";
    }

    /**
     * No-op; the login SDK is configured separately through ThirdLoginType.init, which needs an
     * Activity and a listener.
     */
    @Override
    public void init(Application context, String jsonStr, SubInitSdkListener listener) {
    }
}
