/*
 * Contract for a cloud-game SDK that is set up with an app key from an Application or Activity and
 * exchanges text messages; incoming events reach the registered MessageCallbackListener.
 */
package com.cyvalio.sdk.basecommon.sub;

import android.app.Activity;
import android.app.Application;

import com.cyvalio.sdk.basecommon.sub.listener.MessageCallbackListener;
import com.cyvalio.sdk.basecommon.sub.listener.SubInitSdkListener;

public interface CloudGameSdk {

    String init(Activity activity, String appKey, SubInitSdkListener listener);

    String onCreate(Application application, String appKey, SubInitSdkListener listener);

    String sendMessage(String msg);

    String setMessageCallback(MessageCallbackListener messageCallback);

}
