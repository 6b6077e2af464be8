/*
 * Serves as this channel's entry point for the host SDK framework, handing out the Douyin parts it
 * supports. Only the app-log and login entities are provided, each as its shared singleton. The
 * ad, pay, bind-account, share, push and login-view lookups return null, so callers must handle
 * missing features. DouyinLoginSdk reads the channel platform name when it builds its login type.
 */
package com.cyvalio.sdk.sub.douyin.impl;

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
import com.cyvalio.sdk.sub.douyin.applog.AppLogDouyin;

import org.json.JSONException;
import org.json.JSONObject;

public class DouyinThird implements MainSub {
    private static DouyinThird instance;
    private String channel_platform  = "dou_yin";

   /**
    * Creates the instance lazily; once init has run, it returns the object that init was called
    * on.
    */
   public static  DouyinThird getInstance(){
        if (instance == null)
            instance = new DouyinThird();
        return instance;
   }

    @Override
    public AppLogInterface applogEntity() {
        return  AppLogDouyin.getInstance();
    }

    @Override
    public AdSdk adEntity() {
        return null;
    }

    @Override
    public ThirdLoginType loginEntity() {
        return DouyinLoginSdk.getInstance();
    }

    @Override
    public ThirdPaySdk payEntity() {
        return null;
    }

    @Override
    public ThirdBindAccountInter getBindAccountInter() {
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
    public String getChannelPlatform() {
        return channel_platform;
    }

    @Override
    public void init(Application application, String data, SubInitSdkListener listener) {
        try {
            instance = this;
            // A malformed data string throws JSONException, which is printed and swallowed; the
            // listener is not called on either path.
            JSONObject jsonObject = new JSONObject(data);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ThirdSdkLoginView getLoginView() {
        return null;
    }
}
