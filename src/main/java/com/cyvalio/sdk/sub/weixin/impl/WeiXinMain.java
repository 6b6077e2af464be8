/*
 * Plug-in entry for the WeChat channel. It reports the channel platform from loginType, returns
 * WeiXinSdk for login and WeixinMinPaySdk for payment, and returns null for the ad, share, push,
 * log, bind-account and login-view entities. init is empty, so the WeChat API is set up only
 * through WeiXinSdk.init or payInit.
 */
package com.cyvalio.sdk.sub.weixin.impl;

import android.app.Application;

import com.cyvalio.sdk.basecommon.enums.LoginTypeEnum;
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

public class WeiXinMain implements MainSub {

    /**
     * Assigned only when getInstance first creates the instance; until then it is null. WeiXinSdk
     * copies it when that class's instance is built.
     */
    public static LoginTypeEnum loginType;

    private static WeiXinMain instance;

    /**
     * Creates the instance and sets loginType on the first call; later calls return the same
     * object.
     */
    public static WeiXinMain getInstance() {
        if (instance == null) {
            instance = new WeiXinMain();
            loginType = LoginTypeEnum.WEI_XIN;
        }
        return instance;
    }

    @Override
    public String getChannelPlatform() {
        // Going through getInstance makes sure loginType has been assigned before it is read.
        return getInstance().loginType.getChannelPlatform();
    }

    @Override
    public void init(Application application, String config, SubInitSdkListener initSdkListener) {
    }

    @Override
    public ThirdLoginType loginEntity() {
        return WeiXinSdk.getInstance();
    }

    @Override
    public ThirdPaySdk payEntity() {
        return WeixinMinPaySdk.getInstance();
    }

    @Override
    public AdSdk adEntity() {
        return null;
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
    public ThirdBindAccountInter getBindAccountInter() {
        return null;
    }

    @Override
    public ThirdSdkLoginView getLoginView() {
        return null;
    }

}
