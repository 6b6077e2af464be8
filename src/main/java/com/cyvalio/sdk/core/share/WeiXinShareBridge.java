/*
 * Lets the core SDK reach the WeChat share module without a compile-time link. The constructor
 * loads the module class by name and keeps the object its static getInstance returns. init and
 * share look up public methods by exact parameter types and invoke them on that object. If the
 * class is missing, shareClass stays null and both methods return at once. ShareDialogHelper calls
 * init before opening its sheet and share when a WeChat item is picked.
 */
package com.cyvalio.sdk.core.share;

import android.app.Activity;
import android.util.Log;

import com.cyvalio.sdk.basecommon.sub.entity.SubShareInfo;
import com.cyvalio.sdk.basecommon.sub.listener.SubInitSdkListener;

import java.lang.reflect.Method;

/**
 * Reaches the optional WeChat share module by reflection, so the core SDK
 * works when that module is not packaged.
 */
public class WeiXinShareBridge {
    /**
     * Built on the first getInstance call and then reused, so a failed module load is not retried.
     */
    public static WeiXinShareBridge instance;

    public String className = "com.cyvalio.sdk.sub.weixin.impl.WeiXinShare";
    public Class shareClass = null;
    /**
     * Target of every invoke in init and share; it stays null if the module's getInstance lookup
     * or call fails.
     */
    public Object shareInstance = null;

    public WeiXinShareBridge() {
        try {
            shareClass = Class.forName(this.className);
            Method instanceMethod = shareClass.getMethod("getInstance");
            shareInstance = instanceMethod.invoke(null);
        } catch (ClassNotFoundException e) {
            Log.e("mqaw_sdk", "class does.not.exist TapImpl ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized WeiXinShareBridge getInstance() {
        try {
            if (instance == null) {
                instance = new WeiXinShareBridge();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return instance;
    }

    public void init(Activity activity, String config, SubInitSdkListener listener) {
        try {
            if (shareClass == null) return;
            Class[] cs = {Activity.class, String.class, SubInitSdkListener.class};
            Method method = shareClass.getMethod(new String("init"), cs);
            method.invoke(shareInstance, activity, config, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void share(Activity activity, SubShareInfo subShareInfo, String shareId) {
        try {
            if (shareClass == null) return;
            Class[] cs = {Activity.class, SubShareInfo.class, String.class};
            // Looked up on each call; getMethod finds only a public method with exactly Activity,
            // SubShareInfo and String parameters.
            Method method = shareClass.getMethod(new String("share"), cs);
            method.invoke(shareInstance, activity, subShareInfo, shareId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
