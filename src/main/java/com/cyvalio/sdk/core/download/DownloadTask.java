package com.cyvalio.sdk.core.download;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads one URL into one file over HTTP, on the thread that runs it. With resume on, a partly
 * written file is continued with a Range request; a server that ignores the range makes it start
 * over. Failed attempts are retried up to maxRetry more times.
 */
public class DownloadTask implements Runnable {

    public interface Listener {
        void onStart();

        void onProgress(long soFar, long total);

        void onSuccess(File file);

        void onError(Exception e);

        void onCancel();
    }

    public final String url;
    public final File file;
    public final Listener listener;
    public final Map<String, String> headers = new HashMap<>();
    public boolean resume = true;
    public int maxRetry = 0;
    public volatile boolean cancelled = false;

    public DownloadTask(String url, File file, Listener listener) {
        this.url = url;
        this.file = file;
        this.listener = listener;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onStart();
        }
        Exception lastError = null;
        for (int attempt = 0; attempt <= maxRetry; attempt++) {
            if (cancelled) {
                break;
            }
            try {
                download();
                if (cancelled) {
                    break;
                }
                if (listener != null) {
                    listener.onSuccess(file);
                }
                return;
            } catch (Exception e) {
                lastError = e;
            }
        }
        if (listener != null) {
            if (cancelled) {
                listener.onCancel();
            } else {
                listener.onError(lastError);
            }
        }
    }

    private void download() throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        long start = resume && file.exists() ? file.length() : 0L;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            if (start > 0) {
                conn.setRequestProperty("Range", "bytes=" + start + "-");
            }
            int code = conn.getResponseCode();
            if (code == 416 && start > 0) {
                // The file is already complete.
                return;
            }
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            if (code == HttpURLConnection.HTTP_OK) {
                start = 0L;
            }
            long length = conn.getContentLength();
            long total = length < 0 ? -1L : start + length;
            try (InputStream in = conn.getInputStream();
                 RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                out.setLength(start);
                out.seek(start);
                byte[] buffer = new byte[8192];
                long soFar = start;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (cancelled) {
                        return;
                    }
                    out.write(buffer, 0, read);
                    soFar += read;
                    if (listener != null) {
                        listener.onProgress(soFar, total);
                    }
                }
                if (total > 0 && soFar < total) {
                    throw new IOException("connection closed at " + soFar + " of " + total);
                }
            }
        } finally {
            conn.disconnect();
        }
    }
}
