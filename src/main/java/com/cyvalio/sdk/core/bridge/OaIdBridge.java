/*
 * Forwards OAID setup calls by reflection to com.cyvalio.sdk.core.oaid.OaidManager. getInstance
 * runs the lookup once and fills the static clazz and target that both forwarding methods use.
 * Each method returns early when the class was not found.
 */
package com.cyvalio.sdk.core.bridge;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.cyvalio.sdk.basecommon.sub.listener.SubOaIdListener;

import java.lang.reflect.Method;

/**
 * OaId
 *
 */
public class OaIdBridge {
    /**
     * Created before the lookup, so a failed lookup is never retried.
     */
    public static OaIdBridge instance = null;
    public static Class clazz;
    public static Object target;
    /**
     * Stored even when clazz is null, because it is assigned before the guard; no code in this
     * class reads it afterwards.
     */
    public SubOaIdListener listener;

    public static synchronized OaIdBridge getInstance() {
        if (instance == null) {
            instance = new OaIdBridge();
            try {
                clazz = Class.forName("com.cyvalio.sdk.core.oaid.OaidManager");
                Method method = clazz.getMethod("getInstance");
                target = method.invoke(null);
            } catch (ClassNotFoundException e) {
                Log.e("mqaw_sdk", "class does.not.exist " + "oaid ");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    public void initOaId(Activity activity, SubOaIdListener listener) {
        this.listener = listener;
        try {
            if (clazz == null) {
                return;
            }
            Class[] args = new Class[2];
            args[0] = Activity.class;
            args[1] = SubOaIdListener.class;
            Method method = clazz.getMethod(new String("init"), args);
            // The listener goes straight to the target's init(Activity, SubOaIdListener) without
            // being wrapped.
            method.invoke(target, activity, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the Application to the target's loadNativeLib(Application).
     */
    public void forwardOnCreate(Application application) {
        try {
            if (clazz == null) {
                return;
            }
            Class[] args = new Class[1];
            args[0] = Application.class;
            Method method = clazz.getMethod(new String("loadNativeLib"), args);
            method.invoke(target, application);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
