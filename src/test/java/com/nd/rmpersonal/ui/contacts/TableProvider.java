/*
 * Serves content-provider calls from an in-memory SQLite database with a calls table and an sms
 * table, picked by the URI authority. Query, insert, update and delete each pass their arguments
 * straight to SQLiteDatabase, so the app's selections and sort orders run as plain SQL against the
 * test's rows.
 */
package com.nd.rmpersonal.ui.contacts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Test provider standing in for the phone's call log (authority "call_log") and SMS store
 * ("sms"): rows the test inserts are queried back with the app's own selections and sort orders.
 */
public class TableProvider extends ContentProvider {
    /**
     * Set once in onCreate. The data lives only as long as this provider instance.
     */
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // create(null) opens a database with no backing file.
        db = SQLiteDatabase.create(null);
        // A projection naming a column missing from these tables makes the query throw.
        db.execSQL("create table calls(_id integer primary key, number text, date integer, duration integer,"
                + " type integer, name text, numbertype integer, countryiso text, is_read integer,"
                + " lookup_uri text, photo_id integer)");
        db.execSQL("create table sms(_id integer primary key, address text, body text, date integer,"
                + " date_sent integer, read integer, type integer)");
        return true;
    }

    private static String table(Uri uri) {
        // Any authority other than "sms" maps to calls, so "call_log" reaches the calls table.
        return "sms".equals(uri.getAuthority()) ? "sms" : "calls";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No grouping or having clause is applied.
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The new row id is appended as a path segment: row 3 gives the passed URI with "/3"
        // added. A failed insert yields "-1".
        return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), null, values)));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // No MIME types are reported.
        return null;
    }
}
