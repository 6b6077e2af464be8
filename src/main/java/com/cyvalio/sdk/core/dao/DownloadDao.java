package com.cyvalio.sdk.core.dao;

import com.cyvalio.sdk.core.entity.DownloadRecord;

import java.util.List;

/**
 * Stored downloads, one record per URL.
 */
public interface DownloadDao {

    List<DownloadRecord> queryByUrl(String url);

    /**
     * Records whose download has not finished, oldest first.
     */
    List<DownloadRecord> queryPending();

    List<DownloadRecord> queryAll();

    /**
     * Adds the record, or replaces the one stored for its URL.
     */
    void saveRecord(DownloadRecord record);

    void updateProgress(String url, long finished, long length);

    void markFinished(String url);

    /**
     * Forgets the download of url; the file stays.
     */
    void deleteRecord(String url);

    /**
     * Forgets the download of url and deletes its file.
     */
    void deleteDownload(String url);
}
