/*
 * Opens one SQLite database, wear.db, through a helper that opens it on first use. Every call
 * picks its table from the URI's last path segment, checked against a fixed list. A name outside
 * the list throws IllegalArgumentException before the database is touched. Selections, values and
 * sort orders pass to SQLite unchanged.
 */
package com.norratix.store;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The watch's health and music store behind content://cn.norratix.wearaday.wear.provider/ + table name:
 * step and heart-rate records for the phone, and the music chunks received per title.
 */
public class WearProvider extends ContentProvider {

    /**
     * The only names table() accepts. They match the three tables created below.
     */
    private static final String[] TABLES = {"wear_health_step", "wear_health_heart_rate", "watch_music"};

    private SQLiteOpenHelper dbHelper;

    @Override
    public boolean onCreate() {
        // Version 1. The file is opened at the first getReadableDatabase or getWritableDatabase
        // call, and onCreate runs then only if the database is new.
        dbHelper = new SQLiteOpenHelper(getContext(), "wear.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE wear_health_step (_id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, wearid TEXT,"
                        + " issubmit INTEGER, standarddate INTEGER, storedate INTEGER, step INTEGER, totalstep INTEGER)");
                db.execSQL("CREATE TABLE wear_health_heart_rate (_id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, wearid TEXT,"
                        + " issubmit INTEGER, heartdate INTEGER, heartrate INTEGER)");
                // watch_music declares no key column, so its rows are told apart only by their
                // values and SQLite's own rowid.
                db.execSQL("CREATE TABLE watch_music (title TEXT, count INTEGER, uuid TEXT, wearid INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static String table(Uri uri) {
        // Only the table name may come last. A URI ending in an id, such as …/watch_music/3, is
        // rejected.
        String name = uri.getLastPathSegment();
        for (String table : TABLES) {
            if (table.equals(name)) {
                return table;
            }
        }
        throw new IllegalArgumentException("Unknown uri " + uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No grouping or having clause is ever applied.
        return dbHelper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = dbHelper.getWritableDatabase().insert(table(uri), null, values);
        // SQLite returns -1 when the insert fails, which gives null. Row 7 of the step table gives
        // …/wear_health_step/7.
        return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Returns the number of rows changed. A null selection updates every row in the table.
        return dbHelper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Returns the number of rows removed. A null selection empties the table.
        return dbHelper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
