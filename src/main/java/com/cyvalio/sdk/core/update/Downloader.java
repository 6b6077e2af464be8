package com.cyvalio.sdk.core.update;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.core.callbacks.DownloadListener;
import com.cyvalio.sdk.core.download.DownloadBridge;
import com.cyvalio.sdk.core.download.DownloadClient;
import com.cyvalio.sdk.core.download.DownloadTask;

import java.io.File;
import java.util.Map;

/**
 * Downloads the file DownloadParams describes through a DownloadClient and reports to a
 * DownloadListener on the main thread: onStart(true) when that URL is already downloading, else
 * onStart(false), then progress in percent (max 100) and onSuccess with the file (then hands it
 * to the installer), or onError.
 */
public class Downloader {

    public Activity activity;
    public DownloadParams params;
    public DownloadClient client;
    public DownloadListener listener;
    public Handler handler = new Handler(Looper.getMainLooper());

    public Downloader(Activity activity, DownloadParams params) {
        this.activity = activity;
        this.params = params;
    }

    public Downloader setClient(DownloadClient client) {
        this.client = client;
        return this;
    }

    public Downloader setListener(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        if (client == null) {
            client = DownloadClient.getInstance();
        }
        final File target = targetFile();
        DownloadTask task = new DownloadTask(params.getUrl(), target, new DownloadTask.Listener() {
            public int lastPercent = -1;

            @Override
            public void onStart() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStart(false);
                    }
                });
            }

            @Override
            public void onProgress(long soFar, long total) {
                final int percent = total > 0 ? (int) (soFar * 100 / total) : 0;
                if (percent == lastPercent) {
                    return;
                }
                lastPercent = percent;
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(percent, 100, true);
                    }
                });
            }

            @Override
            public void onSuccess(final File file) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(file);
                        // The downloaded package goes straight to the system installer.
                        install(file);
                    }
                });
            }

            @Override
            public void onError(final Exception e) {
                if (params.isDeleteOnFail()) {
                    target.delete();
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(e);
                    }
                });
            }

            @Override
            public void onCancel() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCancel();
                    }
                });
            }
        });
        task.resume = params.isAllowResume();
        task.maxRetry = params.getMaxRetry();
        Map<String, String> extras = params.getExtras();
        if (extras != null) {
            task.headers.putAll(extras);
        }
        if (!client.execute(task)) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart(true);
                }
            });
        }
    }

    /**
     * The save path when one is set, otherwise the URL's last path segment (or "update.apk") in
     * the app's external files folder "mqaw_update".
     */
    public final File targetFile() {
        if (!StringUtils.isEmpty(params.getSavePath())) {
            return new File(params.getSavePath());
        }
        String name = Uri.parse(params.getUrl()).getLastPathSegment();
        if (StringUtils.isEmpty(name)) {
            name = "update.apk";
        }
        File base = activity.getExternalFilesDir(null);
        if (base == null) {
            base = activity.getFilesDir();
        }
        return new File(new File(base, "mqaw_update"), name);
    }

    public final void install(File file) {
        DownloadBridge.getInstance(activity).installApk(file.getAbsolutePath());
    }

    public final void post(Runnable runnable) {
        if (listener != null) {
            handler.post(runnable);
        }
    }
}
