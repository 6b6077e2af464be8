/*
 * Implements the lifecycle callback as a singleton that mostly logs each event under TAG and keeps
 * one static context. onApplicationInit stores that context, and onDestroy replaces it with the
 * destroyed activity's application context. getResId reads it to look up resource ids by name and
 * type in the app's own package. The class loader and resources getters return null, and the
 * configuration, permission, focus and start-activity hooks do nothing.
 */
package com.cyvalio.sdk.adapter.msdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import com.cyvalio.sdk.core.lifecycle.ActivityCallback;

public class ActivityAdapter implements ActivityCallback {

    /**
     * Tag used by every log line in this class; it is public and not final, so other code can
     * reassign it.
     */
    public static String TAG = "mqaw_sdk_act";
    /**
     * Static and shared by all callers; it is written only by onApplicationInit and onDestroy, and
     * read only by getResId.
     */
    private static Context context;
    private static ActivityAdapter instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards;
     * MqawSdkApplication.init obtains it this way before calling onApplicationInit.
     */
    public static ActivityAdapter getInstance() {
        if (instance == null)
            instance = new ActivityAdapter();

        return instance;
    }

    /**
     * Needs onApplicationInit or onDestroy to have stored the context, or the context is
     * null and this throws. getIdentifier returns 0 when no resource has that name and type.
     */
    public static int getResId(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    @Override
    public ClassLoader getClassLoader() {
        return null;
    }

    @Override
    public Resources getResources() {
        return null;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult");
    }

    @Override
    public void onApplicationInit(Context applicationContext) {
        ActivityAdapter.context = applicationContext;
        Log.i(TAG, "onApplicationInit");
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }

    @Override
    public void onCreate(Activity activity) {
        Log.i(TAG, "onCreate");
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
        // Keeps the shared context as the application context on any activity's destroy, so
        // getResId still works afterwards.
        context = activity.getApplicationContext();
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent");
    }

    @Override
    public void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
    }

    @Override
    public void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    @Override
    public void onStart(Activity activity) {
        Log.i(TAG, "onStart");
    }

    @Override
    public void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void startActivity(Intent intent) {

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {

    }
}
