/*
 * Stores download records in a local SQLite table keyed by their key string. Writes go through
 * toValues, which puts every field of a DownLoadItem, or through updateProgress, which touches
 * only the two size columns. Reads go through query, which rebuilds items column by column. The
 * column names in onCreate, toValues and query are spelled out separately in each place and must
 * stay in step.
 */
package com.welravio.app.digitalcity.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welravio.app.digitalcity.bean.DownLoadItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the downloads in a SQLite table, one row per key.
 */
public class DownloadDb extends SQLiteOpenHelper {

    private static final String DB_NAME = "download.db";
    /**
     * Raising this version runs onUpgrade, which drops the table and with it every stored
     * download.
     */
    private static final int DB_VERSION = 1;
    private static final String TABLE = "download";

    public DownloadDb(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // key is the primary key, so each key holds at most one row; the two sizes are integers
        // and are read back as longs.
        db.execSQL("CREATE TABLE " + TABLE + " (key TEXT PRIMARY KEY, title TEXT, type TEXT, url TEXT,"
                + " path TEXT, thumbnails TEXT, status TEXT, download_size INTEGER, total_size INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public void insertItem(DownLoadItem item) {
        // insert does not replace: for a key already stored, SQLiteDatabase.insert reports the
        // conflict and returns -1 without throwing, so an existing row has to be changed with
        // updateItem.
        getWritableDatabase().insert(TABLE, null, toValues(item));
    }

    public void updateItem(DownLoadItem item) {
        // Rewrites every column of the row whose key matches the item's key; when no row has that
        // key nothing changes.
        getWritableDatabase().update(TABLE, toValues(item), "key = ?", new String[]{item.getKey()});
    }

    public void updateProgress(DownLoadItem item) {
        ContentValues values = new ContentValues();
        values.put("download_size", item.getDownloadSize());
        values.put("total_size", item.getTotalSize());
        // Only the two size columns change, so frequent progress writes leave title, status and
        // the other columns as stored.
        getWritableDatabase().update(TABLE, values, "key = ?", new String[]{item.getKey()});
    }

    public void deleteByKey(String key) {
        getWritableDatabase().delete(TABLE, "key = ?", new String[]{key});
    }

    public void deleteByType(String type) {
        getWritableDatabase().delete(TABLE, "type = ?", new String[]{type});
    }

    public DownLoadItem findItemByKey(String key) {
        List<DownLoadItem> items = query("key = ?", new String[]{key});
        // The key is the primary key, so at most one item matches; no match gives null.
        return items.isEmpty() ? null : items.get(0);
    }

    public List<DownLoadItem> getItemsByType(String type) {
        return query("type = ?", new String[]{type});
    }

    private List<DownLoadItem> query(String selection, String[] args) {
        List<DownLoadItem> items = new ArrayList<DownLoadItem>();
        // Passing null for the columns selects every column, so each getColumnIndex below finds
        // its column.
        Cursor cursor = getReadableDatabase().query(TABLE, null, selection, args, null, null, null);
        try {
            while (cursor.moveToNext()) {
                DownLoadItem item = new DownLoadItem();
                item.setKey(cursor.getString(cursor.getColumnIndex("key")));
                item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                item.setType(cursor.getString(cursor.getColumnIndex("type")));
                item.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                item.setPath(cursor.getString(cursor.getColumnIndex("path")));
                item.setThumbnails(cursor.getString(cursor.getColumnIndex("thumbnails")));
                item.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                item.setDownloadSize(cursor.getLong(cursor.getColumnIndex("download_size")));
                item.setTotalSize(cursor.getLong(cursor.getColumnIndex("total_size")));
                items.add(item);
            }
        } finally {
            // Closed in finally so the cursor is released even when reading a row throws.
            cursor.close();
        }
        return items;
    }

    private static ContentValues toValues(DownLoadItem item) {
        ContentValues values = new ContentValues();
        values.put("key", item.getKey());
        values.put("title", item.getTitle());
        values.put("type", item.getType());
        values.put("url", item.getUrl());
        values.put("path", item.getPath());
        values.put("thumbnails", item.getThumbnails());
        values.put("status", item.getStatus());
        values.put("download_size", item.getDownloadSize());
        values.put("total_size", item.getTotalSize());
        return values;
    }
}
