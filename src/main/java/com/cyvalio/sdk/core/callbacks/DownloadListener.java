package com.cyvalio.sdk.core.callbacks;

import java.io.File;

/**
 * Progress callbacks of one download. onStart reports whether the same download was already
 * running, onProgress reports the bytes so far against the total, and the download ends with
 * exactly one of onSuccess, onError or onCancel.
 */
public interface DownloadListener {

    void onMessage(String message);

    void onStart(boolean cached);

    void onProgress(int progress, int max, boolean downloading);

    void onSuccess(File file);

    void onError(Exception e);

    void onCancel();
}
