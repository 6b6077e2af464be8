package com.cyvalio.sdk.core.download;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs downloads on background threads, at most one per URL at a time.
 */
public class DownloadClient {

    public static DownloadClient instance;

    public final Map<String, DownloadTask> running = new ConcurrentHashMap<>();
    public final ExecutorService executor = Executors.newCachedThreadPool();

    public static synchronized DownloadClient getInstance() {
        if (instance == null) {
            instance = new DownloadClient();
        }
        return instance;
    }

    public boolean isRunning(String url) {
        return url != null && running.containsKey(url);
    }

    /**
     * Starts the task on a background thread, or returns false without starting it when its URL
     * is already being downloaded. The task's listener is called on that thread.
     */
    public synchronized boolean execute(final DownloadTask task) {
        if (isRunning(task.url)) {
            return false;
        }
        running.put(task.url, task);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    running.remove(task.url);
                }
            }
        });
        return true;
    }

    /**
     * Stops the download of url, if one is running; its listener then hears onCancel.
     */
    public void cancel(String url) {
        DownloadTask task = url == null ? null : running.get(url);
        if (task != null) {
            task.cancel();
        }
    }
}
