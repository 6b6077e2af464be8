/*
 * Contract for an app-log SDK module that reports an integer id and a name and looks up a channel
 * id from a Context and app key. It is set up either from an Application or from an Activity with
 * a listener, follows pause and resume, and takes enumerated events and login reports; every call
 * but the two getters returns a String.
 */
package com.cyvalio.sdk.basecommon.sub;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.cyvalio.sdk.basecommon.enums.AppLogEventEnum;
import com.cyvalio.sdk.basecommon.sub.listener.SubInitSdkListener;

public interface AppLogInterface {
    int getAppLogSdkId();

    String getApplogName();

    String getChannelId(Context activity, String appKey);

    String init(Activity activity, String appKey, boolean needGAID, String ckCycle, SubInitSdkListener listener);

    String onCreate(Application activity, String appKey, boolean iStestEnv, String ckCycle, boolean appLogEnable, SubInitSdkListener listener);

    String onPause(Activity activity);

    String onResume(Activity activity);

    String setEvent(AppLogEventEnum eventName, String eventValue);

    String showLogin(Activity activity, String account, boolean loginSuccess, String loginWay);
}
