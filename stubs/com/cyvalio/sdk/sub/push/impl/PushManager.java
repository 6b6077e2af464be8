// Stand-in for a phone vendor's push service (not served here), named in the plug-in list as
// "push_manager_class": it registers nothing anywhere and hands back a device token made from the
// app's package name.
package com.cyvalio.sdk.sub.push.impl;

import android.app.Activity;

import com.cyvalio.sdk.basecommon.enums.PushDeviceEnum;
import com.cyvalio.sdk.basecommon.sub.entity.PushUserInfo;
import com.cyvalio.sdk.basecommon.sub.listener.SubPushGetTokenListener;
import com.cyvalio.sdk.basecommon.sub.pluy.PushManagerInterface;

public class PushManager implements PushManagerInterface {

    private static PushManager instance;

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    @Override
    public void getToken(Activity activity, SubPushGetTokenListener listener) {
        if (listener == null) {
            return;
        }
        PushUserInfo info = new PushUserInfo();
        info.setToken("push-" + Integer.toHexString(activity.getPackageName().hashCode()));
        info.setDevice(PushDeviceEnum.NULL);
        System.out.println("PushManager token " + info.getToken());
        listener.onSuccess(info);
    }
}
