package com.cyvalio.sdk.core.entity;

import java.io.Serializable;

/**
 * A download handed to the game-box DownloadService (intent extra "fileInfo"): the URL, the file
 * name to save it under, the app's display name, version and package name, and the bytes known so
 * far.
 */
public class DownloadTask implements Serializable {
    private static final long serialVersionUID = 1L;

    public int id;
    public String url;
    public String fileName;
    public String name;
    public long length;
    public long finished;
    public String versionName;
    public String packageName;

    public DownloadTask(int id, String url, String fileName, String name, long length, long finished, String versionName, String packageName) {
        this.id = id;
        this.url = url;
        this.fileName = fileName;
        this.name = name;
        this.length = length;
        this.finished = finished;
        this.versionName = versionName;
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        return "DownloadTask [url=" + url + ", fileName=" + fileName + ", name=" + name + ", length=" + length
                + ", finished=" + finished + ", versionName=" + versionName + ", packageName=" + packageName + "]";
    }
}
