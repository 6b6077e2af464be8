/*
 * Holds SDK-wide state in a lazily created singleton: the current activity, a string-keyed object
 * cache and a cached thread pool created along with it. Callers share the cache through get, put,
 * remove and clear. reset drops the singleton, so the next getInstance builds a fresh cache and
 * executor.
 */
package com.cyvalio.sdk.core.activity;

import android.app.Activity;
import android.os.Message;

import com.cyvalio.sdk.core.common.AppConfig;
import com.cyvalio.sdk.v2.view.MqawProgressBar;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppState {

    public static AppState instance;

    public  final int STATE_IDLE = 1;
    public  final int STATE_LOADING = 2;
    public  final int STATE_READY = 3;
    public  final int STATE_DONE = 5;
    public  final int STATE_ERROR = 4;

    public Activity activity;
    public int step = 0;
    public int requestCode;
    public int retryCount = 0;

    public HashMap<String, AppConfig> pendingCallbacks;
    public HashMap<String, Object> cache;
    public ExecutorService executor;

    public static final int RESULT_FAILED = -1;
    public static final int RESULT_CANCELLED = -2;
    public static final int RESULT_INVALID = -3;



    /**
     * Creates the instance on the first call and returns that same object on every later call
     * until reset clears the static field.
     */
    public static AppState getInstance(){
        if(instance==null){
            instance=new AppState();
        }
        return instance;
    }

    public AppState() {
        if (cache == null) {
            cache = new HashMap<String, Object>();
        }
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
    public Object get(String key) {
        return cache.get(key);
    }

    public void remove(String key) {
        cache.remove(key);
    }

    public void put(String key, Object value) {
        cache.put(key, value);
    }

    public void clear() {
        cache.clear();
    }

    /**
     * Only the static reference is cleared; anyone still holding this object keeps its cache and
     * executor.
     */
    public void reset() {
        instance = null;
    }

    /**
     * The message is not read; the shared progress bar is hidden regardless.
     */
    public void hideProgress(Message message) {
        MqawProgressBar.hide();
    }
}
