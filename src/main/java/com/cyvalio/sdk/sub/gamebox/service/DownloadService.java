package com.cyvalio.sdk.sub.gamebox.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cyvalio.sdk.core.dao.DownloadDao;
import com.cyvalio.sdk.core.dao.SqliteDownloadDao;
import com.cyvalio.sdk.core.download.DownloadClient;
import com.cyvalio.sdk.core.entity.DownloadRecord;
import com.cyvalio.sdk.core.entity.DownloadTask;

import java.io.File;
import java.util.List;

/**
 * Downloads the game-box APKs the web page asks for. "ACTION_START" with the DownloadTask extra
 * "fileInfo" starts (or continues) that download, "ACTION_STOP" stops it (every running one when
 * no task is given). Progress is stored through the DownloadDao and broadcast to DownloadBridge:
 * "ACTION_UPDATE" (float "finished" percent, "packageName") and, when done, "ACTION_DOWNLOADEND"
 * ("packageName", "downUrl").
 */
public class DownloadService extends Service {

    public DownloadDao dao;

    @Override
    public void onCreate() {
        super.onCreate();
        dao = new SqliteDownloadDao(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }
        DownloadTask task = (DownloadTask) intent.getSerializableExtra("fileInfo");
        if ("ACTION_START".equals(intent.getAction()) && task != null) {
            start(task);
        } else if ("ACTION_STOP".equals(intent.getAction())) {
            if (task != null) {
                DownloadClient.getInstance().cancel(task.url);
            } else {
                for (String url : DownloadClient.getInstance().running.keySet()) {
                    DownloadClient.getInstance().cancel(url);
                }
            }
        }
        return START_NOT_STICKY;
    }

    public final void start(final DownloadTask task) {
        File dir = getExternalFilesDir(null);
        if (dir == null) {
            dir = getFilesDir();
        }
        final File file = new File(new File(dir, "mqaw_download"), task.fileName);

        List<DownloadRecord> records = dao.queryByUrl(task.url);
        if (records.isEmpty() || !file.getAbsolutePath().equals(records.get(0).getFilePath())) {
            DownloadRecord record = new DownloadRecord();
            record.url = task.url;
            record.fileName = task.name;
            record.filePath = file.getAbsolutePath();
            record.length = task.length;
            record.finished = 0;
            record.status = 0;
            record.versionName = task.versionName;
            record.packageName = task.packageName;
            dao.saveRecord(record);
        }

        com.cyvalio.sdk.core.download.DownloadTask download = new com.cyvalio.sdk.core.download.DownloadTask(task.url, file,
                new com.cyvalio.sdk.core.download.DownloadTask.Listener() {
                    public long lastBroadcast = 0L;

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(long soFar, long total) {
                        long now = System.currentTimeMillis();
                        // At most two updates a second, plus the last one.
                        if (now - lastBroadcast < 500 && soFar != total) {
                            return;
                        }
                        lastBroadcast = now;
                        dao.updateProgress(task.url, soFar, total);
                        Intent intent = new Intent("ACTION_UPDATE");
                        intent.putExtra("finished", total > 0 ? soFar * 100f / total : 0f);
                        intent.putExtra("packageName", task.packageName);
                        send(intent);
                    }

                    @Override
                    public void onSuccess(File result) {
                        dao.updateProgress(task.url, result.length(), result.length());
                        dao.markFinished(task.url);
                        Intent intent = new Intent("ACTION_DOWNLOADEND");
                        intent.putExtra("packageName", task.packageName);
                        intent.putExtra("downUrl", task.url);
                        send(intent);
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
        DownloadClient.getInstance().execute(download);
    }

    public final void send(Intent intent) {
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }
}
