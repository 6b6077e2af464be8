package com.cyvalio.sdk.core.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One stored download: status 1 means finished, 0 means not (yet). fileName is the app's display
 * name, filePath where the file is written.
 */
public class DownloadRecord {

    public long id;
    public String url;
    public String fileName;
    public String filePath;
    public long length;
    public long finished;
    public int status;
    public String versionName;
    public String packageName;

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getLength() {
        return length;
    }

    public long getFinished() {
        return finished;
    }

    public int getStatus() {
        return status;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * The record as a JSON object, as the download list hands it to the web page.
     */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("url", url);
            json.put("fileName", fileName);
            json.put("filePath", filePath);
            json.put("length", length);
            json.put("finished", finished);
            json.put("status", status);
            json.put("versionName", versionName);
            json.put("packageName", packageName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
