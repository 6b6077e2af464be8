/*
 * Declares push-id retrieval: getToken needs an Activity and delivers the id asynchronously
 * through the listener.
 */
package com.cyvalio.sdk.basecommon.sub.pluy;

import android.app.Activity;

import com.cyvalio.sdk.basecommon.sub.listener.SubPushGetTokenListener;

public interface PushManagerInterface {

    //获取推送id
    void getToken(Activity activity, SubPushGetTokenListener pushGetTokenListener);
}
