package com.cyvalio.sdk.core.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.cyvalio.sdk.adapter.msdk.ActivityAdapter;
import com.cyvalio.sdk.core.bridge.TapBridge;

/**
 * Last step of the application's start: hands the application to the TapTap module and lets the
 * activity adapter follow every activity's lifecycle from here on.
 */
public class SdkStartupHelper {

    public static boolean started = false;

    /**
     * Runs once; later calls return at once.
     */
    public static synchronized void init(Application application) {
        if (started || application == null) {
            return;
        }
        started = true;

        TapBridge.getInstance().initApplication(application);

        final ActivityAdapter adapter = ActivityAdapter.getInstance();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                adapter.onCreate(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                adapter.onStart(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                adapter.onResume(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                adapter.onPause(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                adapter.onStop(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                adapter.onDestroy(activity);
            }
        });
    }
}
