/*
 * Collects push-manager class names from JSON strings, loads each class by reflection, and sends
 * token requests to every loaded manager. addPushManagerClasses must run before the first
 * getInstance, because getInstance loads the listed classes only once and names added later are
 * never loaded. Loaded objects are kept only if they implement PushManagerInterface. getToken then
 * calls them directly, without reflection.
 */
package com.cyvalio.sdk.core.bridge;

import android.app.Activity;
import android.util.Log;

import com.cyvalio.sdk.basecommon.sub.listener.SubOaIdListener;
import com.cyvalio.sdk.basecommon.sub.listener.SubPushGetTokenListener;
import com.cyvalio.sdk.basecommon.sub.pluy.PushManagerInterface;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * PushManager
 */
public class PushManagerBridge {
    public static PushManagerBridge instance = null;

    /**
     * Filled by addPushManagerClasses and read once by getInstance. Duplicates are kept, so a
     * class listed twice is loaded twice and its getInstance result is added twice.
     */
    public static List<String> pushManagerClassNames = new ArrayList<>();
    public SubOaIdListener oaIdListener;

    public static List<PushManagerInterface> pushManagers = new ArrayList<>();
    /**
     * Overwritten for each class in the loop, so after getInstance it holds the object from the
     * last class that loaded.
     */
    public static Object manager;

    /**
     * Each string must parse as a JSON object. An entry is kept only when both push_manager_class
     * and channel_platform are present and non-empty, and only the class name is stored. For
     * example, an object with a class name but an empty channel_platform is skipped.
     */
    public static synchronized void addPushManagerClasses(List<String> classNames){
        for (String className :  classNames) {
            try {
                JSONObject jsonObject = new JSONObject(className);
                String pushManagerClass = jsonObject.optString("push_manager_class","");
                String channelPlatform = jsonObject.optString("channel_platform","");
                if (!pushManagerClass.isEmpty() && !channelPlatform.isEmpty()){
                    pushManagerClassNames.add(pushManagerClass);
                }
            } catch (Exception e) {
                // A string that is not valid JSON stops the loop by throwing RuntimeException;
                // entries added before it stay in the list.
                throw new RuntimeException(e);
            }
        }

    }

    public static synchronized PushManagerBridge getInstance() {
        if (instance == null) {
            instance = new PushManagerBridge();
            for (String className : pushManagerClassNames) {
                try {
                    Class pushManagerClass = Class.forName(className);
                    Method method = pushManagerClass.getMethod("getInstance");
                    manager = method.invoke(null);
                    // A class whose instance does not implement PushManagerInterface is loaded but
                    // not kept.
                    if (manager instanceof PushManagerInterface) {
                        pushManagers.add((PushManagerInterface)manager);
                    }
                } catch (ClassNotFoundException e) {
                    Log.e("mqaw_sdk", "class does.not.exist " + "pushManager ");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return instance;
    }

    /**
     * A single try wraps the whole loop, so an exception from one manager skips the managers after
     * it. With no managers loaded, the listener is never called.
     */
    public void getToken(Activity activity, SubPushGetTokenListener pushGetTokenListener) {
        try {

            for (PushManagerInterface manager : pushManagers) {
                manager.getToken(activity, pushGetTokenListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
