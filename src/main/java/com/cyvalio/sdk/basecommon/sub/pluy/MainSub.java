/*
 * Declares what a sub-SDK plug-in supplies: init starts it with the Application and a game id and
 * reports the outcome to the listener. The other methods hand out per-feature entities (login
 * type, share, push, log, pay, account binding, ads, login view) plus a channel platform string.
 */
package com.cyvalio.sdk.basecommon.sub.pluy;

import android.app.Application;

import com.cyvalio.sdk.basecommon.sub.AdSdk;
import com.cyvalio.sdk.basecommon.sub.AppLogInterface;
import com.cyvalio.sdk.basecommon.sub.ThirdBindAccountInter;
import com.cyvalio.sdk.basecommon.sub.ThirdLoginType;
import com.cyvalio.sdk.basecommon.sub.ThirdPaySdk;
import com.cyvalio.sdk.basecommon.sub.ThirdSdkLoginView;
import com.cyvalio.sdk.basecommon.sub.ThirdShare;
import com.cyvalio.sdk.basecommon.sub.listener.SubInitSdkListener;

public interface  MainSub {

    /**
     * init is void, so its success or failure reaches the caller only through subInitListener.
     */
    void init(Application application,String gameId,SubInitSdkListener subInitListener);

    ThirdLoginType loginEntity();
    //分享接口
    ThirdShare shareEntity();
    //推送接口
    PushManagerInterface pushEntity();
    //日志接口
    AppLogInterface applogEntity();
    //支付接口
    ThirdPaySdk payEntity();

    //账号绑定接口
    ThirdBindAccountInter getBindAccountInter();

    //广告接口
    AdSdk adEntity();
    //渠道平台
    String getChannelPlatform();

    ThirdSdkLoginView getLoginView();

}
