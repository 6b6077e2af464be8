/*
 * Holds the application object and a list of live activities, with the most recently created or
 * resumed one last. It also offers manifest meta-data readers and a main-thread runner.
 * setApplication registers lifecycle callbacks that add an activity when it is created, move it to
 * the end when it resumes, and remove it when it is destroyed; getTopActivity reads the last
 * entry. The static readers query the package's meta-data bundle and fall back to 0 or an empty
 * string.
 */
package com.cyvalio.sdk.basecommon.common.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ApplicationUtil {
    /**
     * Created lazily by getInstance; MqawSdkApplication.init calls setApplication on this
     * instance.
     */
    public static ApplicationUtil instance = null;
    /**
     * Order matters here, because the last element counts as the top activity.
     */
    private List<Activity> activityStack = new ArrayList<Activity>();
    public Application application;

    public static ApplicationUtil getInstance() {
        if (instance == null) {
            instance = new ApplicationUtil();
        }
        return instance;
    }

    /**
     * getInt gives 0 when the stored value is not an int, and the generic get then parses the
     * value's text, so a string "42" yields 42. A non-numeric value such as 1.5, a null bundle or
     * a failed package lookup lands in the catch and returns 0.
     */
    public static int getIntFromMetaData(Context context, String key) {
        PackageManager pm = context.getPackageManager();
        int value = 0;
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = appInfo.metaData;
            value = meta.getInt(key);
            Object temp = meta.get(key);
            if (temp != null) {
                value = Integer.parseInt(temp.toString());
            }
            Logger.print_red("Find int in Manifest File = " + value);
        } catch (Exception e) {
            Log.w("mqaw_sdk", "metadata exception");
            value = 0;
        }

        return value;
    }

    /**
     * Returns the value's toString, so numbers and booleans come back as text; an absent key or
     * any failure gives an empty string.
     */
    public static String getStringFromMetaData(Context context, String key) {
        String value = "";
        PackageManager pm = context.getPackageManager();

        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = appInfo.metaData;
            Object temp = meta.get(key);
            value = "";
            if (temp != null) {
                value = temp.toString();
            }
            Logger.print_red("Find String in Manifest File = " + value);
        } catch (Exception e) {
            Log.w("mqaw_sdk", "metadata exception");
        }

        return value;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Null when no activity is tracked; otherwise returns the last activity created or resumed
     * that has not been destroyed.
     */
    public Activity getTopActivity() {
        if (activityStack.isEmpty()) {
            return null;
        }

        return activityStack.get(activityStack.size() - 1);
    }

    /**
     * On the main thread the runnable finishes before this returns; on any other thread it is
     * posted and this returns at once.
     */
    public void runOnUiThread(Runnable rn) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            rn.run();
        } else {
            new Handler(Looper.getMainLooper()).post(rn);
        }
    }

    /**
     * Each call registers one more callback set on the given application, and all of them write to
     * the same list.
     */
    public void setApplication(Application application) {
        this.application = application;

        Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityStack.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Removing and re-adding moves the resumed activity to the end: with [A, B],
                // resuming A gives [B, A], so getTopActivity returns A.
                if (activityStack.contains(activity)) {
                    activityStack.remove(activity);
                }

                activityStack.add(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Drops the first equal entry and does nothing if the activity is not in the list.
                activityStack.remove(activity);
            }
        };

        application.registerActivityLifecycleCallbacks(callbacks);
    }
}
