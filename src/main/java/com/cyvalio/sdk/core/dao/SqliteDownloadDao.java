package com.cyvalio.sdk.core.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyvalio.sdk.core.entity.DownloadRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * DownloadDao kept in the SQLite database "mqaw_download_db".
 */
public class SqliteDownloadDao implements DownloadDao {

    public static final String DB_NAME = "mqaw_download_db";
    public static final int DB_VERSION = 1;
    public static final String TABLE = "download_record";

    public final Helper helper;

    public SqliteDownloadDao(Context context) {
        helper = new Helper(context.getApplicationContext());
    }

    public static class Helper extends SQLiteOpenHelper {
        public Helper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "url TEXT UNIQUE, "
                    + "file_name TEXT, "
                    + "file_path TEXT, "
                    + "length INTEGER DEFAULT 0, "
                    + "finished INTEGER DEFAULT 0, "
                    + "status INTEGER DEFAULT 0, "
                    + "version_name TEXT, "
                    + "package_name TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public synchronized List<DownloadRecord> queryByUrl(String url) {
        return query("url = ?", new String[]{url == null ? "" : url});
    }

    @Override
    public synchronized List<DownloadRecord> queryPending() {
        return query("status != ?", new String[]{"1"});
    }

    @Override
    public synchronized List<DownloadRecord> queryAll() {
        return query(null, null);
    }

    @Override
    public synchronized void saveRecord(DownloadRecord record) {
        ContentValues values = new ContentValues();
        values.put("url", record.url);
        values.put("file_name", record.fileName);
        values.put("file_path", record.filePath);
        values.put("length", record.length);
        values.put("finished", record.finished);
        values.put("status", record.status);
        values.put("version_name", record.versionName);
        values.put("package_name", record.packageName);
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public synchronized void updateProgress(String url, long finished, long length) {
        ContentValues values = new ContentValues();
        values.put("finished", finished);
        values.put("length", length);
        helper.getWritableDatabase().update(TABLE, values, "url = ?", new String[]{url});
    }

    @Override
    public synchronized void markFinished(String url) {
        ContentValues values = new ContentValues();
        values.put("status", 1);
        helper.getWritableDatabase().update(TABLE, values, "url = ?", new String[]{url});
    }

    @Override
    public synchronized void deleteRecord(String url) {
        helper.getWritableDatabase().delete(TABLE, "url = ?", new String[]{url == null ? "" : url});
    }

    @Override
    public synchronized void deleteDownload(String url) {
        for (DownloadRecord record : queryByUrl(url)) {
            if (record.filePath != null) {
                new File(record.filePath).delete();
            }
        }
        deleteRecord(url);
    }

    public final List<DownloadRecord> query(String selection, String[] args) {
        List<DownloadRecord> records = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().query(TABLE, null, selection, args, null, null, "_id ASC");
        try {
            while (cursor.moveToNext()) {
                DownloadRecord record = new DownloadRecord();
                record.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                record.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                record.fileName = cursor.getString(cursor.getColumnIndexOrThrow("file_name"));
                record.filePath = cursor.getString(cursor.getColumnIndexOrThrow("file_path"));
                record.length = cursor.getLong(cursor.getColumnIndexOrThrow("length"));
                record.finished = cursor.getLong(cursor.getColumnIndexOrThrow("finished"));
                record.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                record.versionName = cursor.getString(cursor.getColumnIndexOrThrow("version_name"));
                record.packageName = cursor.getString(cursor.getColumnIndexOrThrow("package_name"));
                records.add(record);
            }
        } finally {
            cursor.close();
        }
        return records;
    }
}
