/*
 * Contract for one third-party login method, identified by a login-type id and an SDK id. It is
 * initialized with an app key and given a login listener. The host forwards onActivityResult to
 * it.
 */
package com.cyvalio.sdk.basecommon.sub;

import android.app.Activity;
import android.content.Intent;

import com.cyvalio.sdk.basecommon.sub.listener.SubInitSdkListener;
import com.cyvalio.sdk.basecommon.sub.listener.SubLoginListener;

public interface ThirdLoginType {

    int getLoginTypeId();

    int getLoginSdkId();

    String init(Activity activity, String appKey, SubInitSdkListener listener);

    String login(Activity activity, String param);

    String setLoginListener(SubLoginListener subLoginListener);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
