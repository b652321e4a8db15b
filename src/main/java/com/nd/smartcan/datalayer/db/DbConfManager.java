/*
 * Keeps versioned tables in one SQLite file, opened through a lazily built singleton. Its helper
 * creates a db_conf table that maps each table name to the version recorded for it. updateTable
 * parses a JSON schema into a CREATE TABLE statement and then, in one transaction, drops the old
 * table, creates the new one and records the version. getVersion reads that record back, giving 0
 * when no row exists.
 */
package com.nd.smartcan.datalayer.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.manager.SdkManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Versioned tables of the data layer's database. A table is described in JSON:
 * {"table":name,"version":n,"fields":[{"name":..,"type":..,"primary":true},..]};
 * {@link #updateTable} (re)creates it and records its version, {@link #getVersion} reads the
 * recorded version (0 for a table never created).
 */
public final class DbConfManager {

    private static final String TAG = "DbConfManager";
    private static final String DB_NAME = "smartcan_datalayer.db";
    private static final String CONF_TABLE = "db_conf";

    /**
     * volatile lets the double-checked lock in shareInstance publish a fully built instance.
     */
    private static volatile DbConfManager sInstance;

    private final SQLiteOpenHelper helper;

    private DbConfManager(Context context) {
        // The helper's own schema version is fixed at 1 and onUpgrade does nothing, so only
        // onCreate ever shapes db_conf.
        helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + CONF_TABLE + " (table_name TEXT PRIMARY KEY, version INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static DbConfManager shareInstance() {
        if (sInstance == null) {
            synchronized (DbConfManager.class) {
                if (sInstance == null) {
                    sInstance = new DbConfManager(SdkManager.sharedManager().getApp());
                }
            }
        }
        return sInstance;
    }

    public int getVersion(String table) {
        Cursor c = helper.getReadableDatabase().query(CONF_TABLE, new String[]{"version"},
                "table_name = ?", new String[]{table}, null, null, null);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /** Drops and re-creates the described table (its rows are lost) and records its version. */
    public void updateTable(String jsonSchema) {
        try {
            JSONObject schema = new JSONObject(jsonSchema);
            String table = schema.getString("table");
            JSONArray fields = schema.getJSONArray("fields");
            StringBuilder sql = new StringBuilder("CREATE TABLE ").append(table).append(" (");
            for (int i = 0; i < fields.length(); i++) {
                JSONObject field = fields.getJSONObject(i);
                if (i > 0) {
                    sql.append(", ");
                }
                // Type defaults to TEXT; for example,
                // {"table":"msg","fields":[{"name":"id","type":"INTEGER","primary":true},{"name":"body"}]}
                // gives CREATE TABLE msg (id INTEGER PRIMARY KEY, body TEXT).
                sql.append(field.getString("name")).append(' ').append(field.optString("type", "TEXT"));
                if (field.optBoolean("primary")) {
                    sql.append(" PRIMARY KEY");
                }
            }
            sql.append(')');
            // The fields are parsed before the database is opened, so a bad field list leaves the
            // database untouched.
            SQLiteDatabase db = helper.getWritableDatabase();
            db.beginTransaction();
            try {
                db.execSQL("DROP TABLE IF EXISTS " + table);
                db.execSQL(sql.toString());
                ContentValues values = new ContentValues();
                values.put("table_name", table);
                // A missing "version" throws here, inside the transaction, so the drop and the
                // create are rolled back.
                values.put("version", schema.getInt("version"));
                // CONFLICT_REPLACE overwrites the earlier row for the same table_name.
                db.insertWithOnConflict(CONF_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                db.setTransactionSuccessful();
            } finally {
                // endTransaction commits only after setTransactionSuccessful; otherwise every step
                // above is undone.
                db.endTransaction();
            }
        } catch (JSONException e) {
            // JSON errors are only logged, and the caller gets no signal; SQL errors are not
            // caught here.
            Logger.e(TAG, "bad table schema: " + e.getMessage());
        }
    }
}
