package com.cyvalio.sdk.core.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.cyvalio.sdk.basecommon.common.utils.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One request off the UI thread whose reply is handled on the activity. execute() calls
 * onPreExecute on the calling thread, runs doInBackground on a worker thread, then on the UI
 * thread hands the result to onPostExecute. If the task was cancelled, or the activity is gone
 * or finishing by then, onCancelled is called instead. An exception in doInBackground is logged
 * and the result is null.
 */
public abstract class AsyncTaskBase<Result> {
    private static final String TAG = "AsyncTaskBase";
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private volatile boolean cancelled = false;
    private volatile Thread worker = null;

    public abstract Activity getActivity();

    public abstract Result doInBackground();

    public abstract void onPostExecute(Result result);

    public void onPreExecute() {
    }

    public void onCancelled() {
    }

    public void execute() {
        onPreExecute();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                worker = Thread.currentThread();
                Result result = null;
                try {
                    if (!cancelled) {
                        result = doInBackground();
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "doInBackground failed", e);
                } finally {
                    worker = null;
                }
                deliver(result);
            }
        });
    }

    /**
     * After this the result, if any, goes to onCancelled instead of onPostExecute.
     * mayInterruptIfRunning also interrupts the worker thread.
     */
    public void cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        Thread t = worker;
        if (mayInterruptIfRunning && t != null) {
            t.interrupt();
        }
    }

    private void deliver(final Result result) {
        Runnable finish = new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if (cancelled || activity == null || activity.isFinishing()) {
                    onCancelled();
                } else {
                    onPostExecute(result);
                }
            }
        };
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(finish);
        } else {
            new Handler(Looper.getMainLooper()).post(finish);
        }
    }
}
