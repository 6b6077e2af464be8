/*
 * Hooks this channel into the host application's lifecycle: on creation it starts the Douyin
 * app-log reporting singleton, while base-context attachment and foreign creation do nothing.
 */
package com.cyvalio.sdk.sub.douyin.impl;

import android.app.Application;
import android.content.Context;

import com.cyvalio.sdk.basecommon.sub.ThirdApplication;
import com.cyvalio.sdk.sub.douyin.applog.AppLogDouyin;

public class DouyinApplication implements ThirdApplication {
    @Override
    public void onCreate(Application application) {

        //dy 增加上报
        AppLogDouyin.getInstance().onCreate(application,null,true,null,false,null);
    }
    @Override
    public void attachBaseContext(Context base) {

    }

    @Override
    public void onCreateForeign(Application application) {

    }

}
