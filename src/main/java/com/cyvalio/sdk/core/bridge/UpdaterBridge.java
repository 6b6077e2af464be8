/*
 * Reaches an optional update module by reflection: the constructor loads the class by name and
 * fetches its static getInstance result, and update calls that object's update(Activity,
 * AppUpdateInfo). When the class cannot be loaded, sub_clz stays null and update does nothing.
 */
package com.cyvalio.sdk.core.bridge;

import android.app.Activity;
import android.util.Log;

import com.cyvalio.sdk.core.verify.AppUpdateInfo;

import java.lang.reflect.Method;

public class UpdaterBridge {

    public static UpdaterBridge instance;

    public String className = "com.cyvalio.sdk.core.update.UpdateManager";

    public Class sub_clz = null;
    public Object appManager = null;

    public UpdaterBridge() {
        try {
            // A missing class logs an error and leaves both fields null.
            sub_clz = Class.forName(className);
            appManager = sub_clz.getMethod("getInstance").invoke(null);
        }
        catch (ClassNotFoundException ex){
            Log.e("game_sdk", "class does.not.exist aud ");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static synchronized UpdaterBridge getInstance() {
        try {
            if(null == instance) {
                instance = new UpdaterBridge();
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        return instance;
    }

    /**
     * 通过反射调用更新模块的 update 方法，模块不存在时直接返回
     * @param activity
     * @param appUpdateInfo
     */
    public void update(Activity activity, AppUpdateInfo appUpdateInfo) {
        try {
            if (null == sub_clz){
                return;
            }
            // The method is looked up on every call; any lookup or invocation failure is printed,
            // not thrown.
            Method method = sub_clz.getMethod(new String("update"), Activity.class, AppUpdateInfo.class);
            method.invoke(appManager, activity, appUpdateInfo);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
