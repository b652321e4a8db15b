/*
 * Stores the cache proxies' data in one SQLite database, reached through a singleton that is
 * created lazily. A list page is written in a single transaction: it updates the request row,
 * clears or merges the old rows, inserts the new rows and records the page. Detail, inform and
 * expiry writes are single statements. The *Async methods hand their work to one daemon thread.
 * The methods that call drain wait for every write queued before them, so they see those writes.
 * An API's row table gains a column the first time a field appears, and each table's known columns
 * are kept in memory.
 */
package com.nd.smartcan.datalayer.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.manager.SdkManager;
import com.nd.smartcan.datalayer.tools.MemberWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Local SQLite store of the cache proxies.
 * <ul>
 * <li>list_request: one row per list request key (its API, tick, expiry, key and sort field);
 * list_page: the pages cached for it (page, lastSeq, the page's global values).</li>
 * <li>one table per API (see {@link #tableNameForApi}) with the list rows: a column per item field
 * (so callers can search with a where clause), the whole item as JSON, and the request key, page,
 * position, key field value and member it was cached for.</li>
 * <li>detail_cache: one detail object per request key; inform: the expiry informs per API.</li>
 * </ul>
 * Expiry is in seconds from the moment it is set; expire 0 means expired at once. The *Async
 * writes run in order on one thread; reads wait for the writes queued before them.
 */
public final class CacheProxyDb {

    /**
     * Column name of the detail tick, for reading through detailCacheField.
     */
    public static final String kNdCacheFieldTick = "tick";

    private static final String TAG = "CacheProxyDb";
    private static final String DB_NAME = "smartcan_cache.db";
    /**
     * Bookkeeping columns of every row table. Item fields with these names, in any letter case,
     * are skipped so they cannot overwrite them.
     */
    private static final String[] ROW_COLUMNS = {"_req", "_page", "_last_seq", "_seq", "_key", "_member", "_json"};

    /**
     * volatile so the double-checked locking in instance() hands out a fully built object.
     */
    private static volatile CacheProxyDb sInstance;

    private final SQLiteOpenHelper mHelper;
    /**
     * A single thread runs queued writes one at a time in submit order. It is a daemon thread, so
     * it does not keep the process alive.
     */
    private final ExecutorService mWriter = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "CacheProxyDb");
        t.setDaemon(true);
        return t;
    });
    /**
     * Only the newest future is kept. Because the single thread runs tasks in order, that future
     * finishing means every earlier write has finished too.
     */
    private volatile Future<?> mLastWrite;
    /**
     * Lower-cased column names per row table, filled and read only inside ensureTable under this
     * map's lock.
     */
    private final Map<String, Set<String>> mColumns = new HashMap<String, Set<String>>();

    private CacheProxyDb() {
        // Version 1 with an empty onUpgrade. The per-API row tables are not created here but on
        // demand in ensureTable.
        mHelper = new SQLiteOpenHelper(SdkManager.sharedManager().getApp(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // expire holds seconds as given; expire_at is the absolute time in milliseconds
                // computed when expire is written.
                db.execSQL("CREATE TABLE list_request (req_key TEXT PRIMARY KEY, api_ns TEXT, api_name TEXT, "
                        + "tick INTEGER DEFAULT 0, expire INTEGER DEFAULT 0, expire_at INTEGER DEFAULT 0, "
                        + "key_field TEXT, sort_field TEXT, increment INTEGER DEFAULT 0)");
                // last_seq is part of the key, so the same page number cached under two lastSeq
                // values is stored as two separate pages.
                db.execSQL("CREATE TABLE list_page (req_key TEXT, page INTEGER, last_seq TEXT, global TEXT, "
                        + "PRIMARY KEY (req_key, page, last_seq))");
                db.execSQL("CREATE TABLE detail_cache (req_key TEXT PRIMARY KEY, api_ns TEXT, api_name TEXT, "
                        + "key_value TEXT, json TEXT, tick INTEGER DEFAULT 0, expire INTEGER DEFAULT 0, "
                        + "expire_at INTEGER DEFAULT 0, update_time INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE inform (api_ns TEXT, api_name TEXT, param TEXT, PRIMARY KEY (api_ns, api_name))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static CacheProxyDb instance() {
        if (sInstance == null) {
            synchronized (CacheProxyDb.class) {
                if (sInstance == null) {
                    sInstance = new CacheProxyDb();
                }
            }
        }
        return sInstance;
    }

    private SQLiteDatabase db() {
        // SQLiteOpenHelper opens the database, and creates it through onCreate on first use; later
        // calls reuse the open database.
        return mHelper.getWritableDatabase();
    }

    private void async(Runnable write) {
        mLastWrite = mWriter.submit(write);
    }

    /** Waits for the writes queued so far. */
    private void drain() {
        // The volatile field is read once, so the null check and get() use the same future.
        Future<?> last = mLastWrite;
        if (last != null) {
            try {
                // get() rethrows a failure of the write. It is only logged, so the caller goes on
                // reading whatever the database now holds.
                last.get();
            } catch (Exception e) {
                Logger.w(TAG, "cache write failed: " + e.getMessage());
            }
        }
    }

    private static String quote(String identifier) {
        // Wraps the identifier in double quotes and doubles any quote inside it: a"b becomes
        // "a""b".
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    private static String apiNs(Api api) {
        // A null API or namespace becomes "", so table names and bound query arguments never hold
        // null.
        return api == null || api.ns == null ? "" : api.ns;
    }

    private static String apiName(Api api) {
        return api == null || api.name == null ? "" : api.name;
    }

    /** Name of the table that holds the list rows of the API. */
    public String tableNameForApi(Api api) {
        // Every character outside letters, digits and underscore becomes an underscore: ns im.chat
        // and name msg-list give list_im_chat_msg_list.
        return ("list_" + apiNs(api) + "_" + apiName(api)).replaceAll("[^A-Za-z0-9_]", "_");
    }

    private static long expireAt(long expireSeconds) {
        // Seconds are turned into an absolute time in milliseconds: expire 60 gives now + 60000.
        // Expire 0 gives now, which the >= checks already count as expired.
        return System.currentTimeMillis() + expireSeconds * 1000L;
    }

    private static String toJson(Object o) {
        try {
            // A value that cannot be serialized becomes null and is stored as SQL NULL.
            return Json2Std.getObectMapper().writeValueAsString(o);
        } catch (Exception e) {
            return null;
        }
    }

    static Map<String, Object> jsonToMap(String json) {
        // Null, empty or unparsable text gives null; the callers substitute an empty map or leave
        // the value out.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return Json2Std.getObectMapper().readValue(json, new TypeReference<LinkedHashMap<String, Object>>() {
            });
        } catch (Exception e) {
            return null;
        }
    }

    // ------------------------------------------------------------------ list rows table

    /** Creates the API's row table if needed and adds a column for each field not yet there. */
    private String ensureTable(SQLiteDatabase db, Api api, Set<String> fields) {
        String table = tableNameForApi(api);
        synchronized (mColumns) {
            Set<String> columns = mColumns.get(table);
            if (columns == null) {
                db.execSQL("CREATE TABLE IF NOT EXISTS " + quote(table) + " (_req TEXT, _page INTEGER, _last_seq TEXT, "
                        + "_seq INTEGER, _key TEXT, _member TEXT, _json TEXT)");
                columns = new HashSet<String>();
                Cursor c = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null);
                try {
                    while (c.moveToNext()) {
                        columns.add(c.getString(c.getColumnIndex("name")).toLowerCase());
                    }
                } finally {
                    c.close();
                }
                mColumns.put(table, columns);
            }
            if (fields != null) {
                for (String field : fields) {
                    if (!columns.contains(field.toLowerCase())) {
                        db.execSQL("ALTER TABLE " + quote(table) + " ADD COLUMN " + quote(field));
                        columns.add(field.toLowerCase());
                    }
                }
            }
        }
        return table;
    }

    private static void putValue(ContentValues values, String column, Object value) {
        // Booleans are stored as 1 or 0, integral types as long, other numbers as double, strings
        // as they are, and anything else (maps, lists) as JSON text. For example true becomes 1,
        // 2.5 stays 2.5, and {a=1} becomes {"a":1}.
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Integer || value instanceof Long || value instanceof Short) {
            values.put(column, ((Number) value).longValue());
        } else if (value instanceof Number) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof String) {
            values.put(column, (String) value);
        } else {
            values.put(column, toJson(value));
        }
    }

    @SuppressWarnings("unchecked")
    private void insertRow(SQLiteDatabase db, String table, String key, int page, String lastSeq, int seq,
                           String keyField, Object item) {
        // An item that is not a map is stored with only the bookkeeping columns and an empty JSON
        // object.
        Map<String, Object> map = item instanceof Map ? (Map<String, Object>) item : new HashMap<String, Object>();
        ContentValues values = new ContentValues();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            if (!isRowColumn(e.getKey())) {
                // The field columns are named by their quoted field name, matching the columns
                // ensureTable added.
                putValue(values, quote(e.getKey()), e.getValue());
            }
        }
        values.put("_req", key);
        values.put("_page", page);
        values.put("_last_seq", lastSeq);
        values.put("_seq", seq);
        // The key field's value as text, which deleteListCache(ids, ...), listRow and the
        // increment merge match on; null when no key field is set.
        values.put("_key", TextUtils.isEmpty(keyField) ? null : MapHelper.getStringValueByKey(map, keyField, null));
        // Records the member the row was cached for, which the memberRestrict queries filter on.
        values.put("_member", MemberWrapper.instance().memberSeq());
        // The whole item is kept as JSON; the reads rebuild rows from this column, not from the
        // field columns.
        values.put("_json", toJson(map));
        db.insert(quote(table), null, values);
    }

    private static boolean isRowColumn(String name) {
        for (String c : ROW_COLUMNS) {
            if (c.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static Set<String> fieldsOf(List<Object> list) {
        Set<String> fields = new HashSet<String>();
        if (list != null) {
            for (Object item : list) {
                if (item instanceof Map) {
                    for (String name : ((Map<String, Object>) item).keySet()) {
                        if (!isRowColumn(name)) {
                            fields.add(name);
                        }
                    }
                }
            }
        }
        return fields;
    }

    // ------------------------------------------------------------------ list requests

    public boolean existListRequest(String key, String lastSeq, int page) {
        // A null lastSeq is matched as "", the value pages are stored with when no lastSeq is
        // given.
        drain();
        Cursor c = db().rawQuery("SELECT 1 FROM list_page WHERE req_key = ? AND page = ? AND last_seq = ?",
                new String[]{key, String.valueOf(page), lastSeq == null ? "" : lastSeq});
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    /** True when the list was never cached or its expiry has passed. */
    public boolean listRequestExpired(String key) {
        drain();
        Cursor c = db().rawQuery("SELECT expire_at FROM list_request WHERE req_key = ?", new String[]{key});
        try {
            // A key with no row counts as expired. The check is inclusive, so expire 0 is expired
            // at once.
            return !c.moveToFirst() || System.currentTimeMillis() >= c.getLong(0);
        } finally {
            c.close();
        }
    }

    /** The tick of the last completed sync of the list, "" when none. */
    public String tickForListRequest(String key) {
        drain();
        Cursor c = db().rawQuery("SELECT tick FROM list_request WHERE req_key = ?", new String[]{key});
        try {
            // The INTEGER tick is read back as text.
            return c.moveToFirst() ? c.getString(0) : "";
        } finally {
            c.close();
        }
    }

    /**
     * Stores a page of a list. info: keyField, sortField, tick, expire, page, incrementMode, lastSeq.
     * A page 0 replaces the whole list, a later page replaces only that page. In increment mode
     * the rows are merged into the list by key field (tick and expiry are then set apart, by
     * updateTickforListRequest / updateExpireforListRequest).
     */
    public void updateListCache(String key, Api api, List<Object> list, Map<String, Object> global, Map<String, Object> info) {
        // A missing page defaults to 0, which replaces the whole list.
        int page = (int) MapHelper.getLongValueByKey(info, "page", 0);
        String lastSeq = MapHelper.getStringValueByKey(info, "lastSeq", "");
        String keyField = MapHelper.getStringValueByKey(info, "keyField", "");
        // Only a Boolean true turns increment mode on.
        boolean increment = Boolean.TRUE.equals(info.get("incrementMode"));
        long expire = MapHelper.getLongValueByKey(info, "expire", 0);
        SQLiteDatabase db = db();
        // Columns are added before the transaction starts, so every field of the page already has
        // a column when its rows are inserted.
        String table = ensureTable(db, api, fieldsOf(list));
        db.beginTransaction();
        try {
            ContentValues request = new ContentValues();
            request.put("api_ns", apiNs(api));
            request.put("api_name", apiName(api));
            request.put("key_field", keyField);
            request.put("sort_field", MapHelper.getStringValueByKey(info, "sortField", ""));
            request.put("increment", increment ? 1 : 0);
            // In increment mode tick and expiry are left out, so the update keeps their stored
            // values.
            if (!increment) {
                request.put("tick", MapHelper.getLongValueByKey(info, "tick", 0));
                request.put("expire", expire);
                request.put("expire_at", expireAt(expire));
            }
            // Updating first and inserting only when no row changed keeps the columns not set
            // here; for example an increment write keeps the earlier tick.
            if (db.update("list_request", request, "req_key = ?", new String[]{key}) == 0) {
                request.put("req_key", key);
                db.insert("list_request", null, request);
            }
            int seq = 0;
            if (increment) {
                // New rows continue after the highest stored seq: with seqs 0..9 stored they start
                // at 10. With no rows max() is NULL and they start at 0.
                Cursor c = db.rawQuery("SELECT max(_seq) FROM " + quote(table) + " WHERE _req = ?", new String[]{key});
                try {
                    seq = c.moveToFirst() && !c.isNull(0) ? c.getInt(0) + 1 : 0;
                } finally {
                    c.close();
                }
            } else if (page == 0) {
                // Page 0 removes every row and page record of the key, so a list fetched again
                // from the start keeps no stale later pages.
                db.delete(quote(table), "_req = ?", new String[]{key});
                db.delete("list_page", "req_key = ?", new String[]{key});
            } else {
                // A later page removes only the rows stored under the same page and lastSeq.
                db.delete(quote(table), "_req = ? AND _page = ? AND _last_seq = ?",
                        new String[]{key, String.valueOf(page), lastSeq});
            }
            if (list != null) {
                for (Object item : list) {
                    // With a key field, the stored row with the same key value is deleted first.
                    // The item then comes back with a new, higher seq instead of being stored
                    // twice.
                    if (increment && !TextUtils.isEmpty(keyField) && item instanceof Map) {
                        db.delete(quote(table), "_req = ? AND _key = ?",
                                new String[]{key, MapHelper.getStringValueByKey((Map) item, keyField, "")});
                    }
                    // Merged rows are all stored as page 0 with lastSeq "", so an incremental list
                    // reads back as one page.
                    insertRow(db, table, key, increment ? 0 : page, increment ? "" : lastSeq, seq++, keyField, item);
                }
            }
            ContentValues pageRow = new ContentValues();
            pageRow.put("req_key", key);
            pageRow.put("page", increment ? 0 : page);
            pageRow.put("last_seq", increment ? "" : lastSeq);
            pageRow.put("global", toJson(global));
            // REPLACE overwrites the global values already recorded for the same page and lastSeq.
            db.insertWithOnConflict("list_page", null, pageRow, SQLiteDatabase.CONFLICT_REPLACE);
            // If anything throws before this line, endTransaction rolls everything back and the
            // cached list stays as it was.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void updateListCacheAsync(final String key, final Api api, final List<Object> list,
                                     final Map<String, Object> global, final Map<String, Object> info) {
        async(new Runnable() {
            @Override
            public void run() {
                updateListCache(key, api, list, global, info);
            }
        });
    }

    /** Removes from the list the rows whose key field value is one of the comma separated ids. */
    public void deleteListCache(String ids, String key, Api api) {
        drain();
        SQLiteDatabase db = db();
        // Passing null fields still creates a missing table, so the delete does not fail on an API
        // never cached.
        String table = ensureTable(db, api, null);
        // Each id is trimmed: "a, b" deletes the rows keyed a and b.
        for (String id : ids.split(",")) {
            db.delete(quote(table), "_req = ? AND _key = ?", new String[]{key, id.trim()});
        }
    }

    /** Drops every cached list of the API. */
    public void deleteListCache(Api api) {
        drain();
        SQLiteDatabase db = db();
        // Clears every row of the API's table, whatever its request key.
        db.delete(quote(ensureTable(db, api, null)), null, null);
        // list_page is cleared before list_request, because the subquery finds the API's keys
        // through list_request.
        db.delete("list_page", "req_key IN (SELECT req_key FROM list_request WHERE api_ns = ? AND api_name = ?)",
                new String[]{apiNs(api), apiName(api)});
        db.delete("list_request", "api_ns = ? AND api_name = ?", new String[]{apiNs(api), apiName(api)});
    }

    public void updateTickforListRequest(long tick, String key) {
        drain();
        ContentValues values = new ContentValues();
        values.put("tick", tick);
        // A key with no request row leaves the database unchanged.
        db().update("list_request", values, "req_key = ?", new String[]{key});
    }

    public void updateExpireforListRequest(long expire, String key) {
        drain();
        db().update("list_request", expireValues(expire), "req_key = ?", new String[]{key});
    }

    /** Sets the expiry of every cached list of the API. */
    public void updateExpireforList(long expire, Api api) {
        drain();
        db().update("list_request", expireValues(expire), "api_ns = ? AND api_name = ?",
                new String[]{apiNs(api), apiName(api)});
    }

    /**
     * expire_at is computed again from the current time, so the expiry counts from this call.
     */
    private static ContentValues expireValues(long expire) {
        ContentValues values = new ContentValues();
        values.put("expire", expire);
        values.put("expire_at", expireAt(expire));
        return values;
    }

    /** Rows of a cached page, in the order they came, and the page's global values. */
    List<Map<String, Object>> listRows(String key, String lastSeq, int page, Map<String, Object> globalOut) {
        drain();
        SQLiteDatabase db = db();
        // The stored global values are merged into the caller's map; nothing is added when the
        // page is unknown.
        Cursor c = db.rawQuery("SELECT global FROM list_page WHERE req_key = ? AND page = ? AND last_seq = ?",
                new String[]{key, String.valueOf(page), lastSeq == null ? "" : lastSeq});
        try {
            if (c.moveToFirst()) {
                Map<String, Object> global = jsonToMap(c.getString(0));
                if (global != null) {
                    globalOut.putAll(global);
                }
            }
        } finally {
            c.close();
        }
        String table = null;
        // The row table is found through the API saved on the request row, so a key never stored
        // gives an empty list.
        c = db.rawQuery("SELECT api_ns, api_name FROM list_request WHERE req_key = ?", new String[]{key});
        try {
            if (c.moveToFirst()) {
                table = ensureTable(db, new Api(c.getString(0), c.getString(1)), null);
            }
        } finally {
            c.close();
        }
        if (table == null) {
            return new ArrayList<Map<String, Object>>();
        }
        // ORDER BY _seq returns the rows in the order they were inserted.
        return rows(db.rawQuery("SELECT _json FROM " + quote(table) + " WHERE _req = ? AND _page = ? AND _last_seq = ? ORDER BY _seq",
                new String[]{key, String.valueOf(page), lastSeq == null ? "" : lastSeq}));
    }

    private static List<Map<String, Object>> rows(Cursor c) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        try {
            while (c.moveToNext()) {
                Map<String, Object> row = jsonToMap(c.getString(0));
                // A row whose JSON cannot be parsed becomes an empty map, so the count still
                // matches the stored rows.
                rows.add(row != null ? row : new HashMap<String, Object>());
            }
        } finally {
            c.close();
        }
        return rows;
    }

    private String conditionOf(String where, boolean memberRestrict, List<String> args) {
        StringBuilder sql = new StringBuilder();
        if (!TextUtils.isEmpty(where)) {
            // The caller's clause is wrapped in parentheses so an OR inside it cannot swallow the
            // member condition. For example "a=1 OR b=2" with memberRestrict gives WHERE (a=1 OR
            // b=2) AND _member = ?, with the member appended to args.
            sql.append(" WHERE (").append(where).append(')');
        }
        if (memberRestrict) {
            sql.append(sql.length() == 0 ? " WHERE " : " AND ").append("_member = ?");
            args.add(MemberWrapper.instance().memberSeq());
        }
        return sql.toString();
    }

    private String orderOf(SQLiteDatabase db, Api api) {
        // The sort field comes from the first request row of this API that has one. rowid breaks
        // ties, and is the whole order when no sort field is stored, which keeps insertion order.
        Cursor c = db.rawQuery("SELECT sort_field FROM list_request WHERE api_ns = ? AND api_name = ? AND sort_field <> ''",
                new String[]{apiNs(api), apiName(api)});
        try {
            return c.moveToFirst() ? " ORDER BY " + quote(c.getString(0)) + ", rowid" : " ORDER BY rowid";
        } finally {
            c.close();
        }
    }

    /** Cached list rows of the API that match the where clause, from row start on, at most pageSize. */
    List<Map<String, Object>> listRowsWithCondition(String where, Api api, boolean memberRestrict, int start, int pageSize) {
        drain();
        SQLiteDatabase db = db();
        String table = ensureTable(db, api, null);
        List<String> args = new ArrayList<String>();
        String sql = "SELECT _json FROM " + quote(table) + conditionOf(where, memberRestrict, args) + orderOf(db, api)
                + " LIMIT " + Math.max(pageSize, 0) + " OFFSET " + Math.max(start, 0);
        return rows(db.rawQuery(sql, args.toArray(new String[0])));
    }

    /** One value (a column or an expression such as count(*)) over the API's cached rows that match the where clause. */
    public String listResultFieldWithCondition(String field, String where, Api api, boolean memberRestrict) {
        drain();
        SQLiteDatabase db = db();
        String table = ensureTable(db, api, null);
        List<String> args = new ArrayList<String>();
        // field is placed in the SQL as it stands, which lets it be an expression such as
        // count(*). Only the first result row's value is returned, as text.
        Cursor c = db.rawQuery("SELECT " + field + " FROM " + quote(table) + conditionOf(where, memberRestrict, args)
                + " LIMIT 1", args.toArray(new String[0]));
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /** The cached list row of the API whose key field value is objId, null when none. */
    Map<String, Object> listRow(String objId, Api api) {
        drain();
        SQLiteDatabase db = db();
        List<Map<String, Object>> rows = rows(db.rawQuery("SELECT _json FROM " + quote(ensureTable(db, api, null))
                + " WHERE _key = ? LIMIT 1", new String[]{objId == null ? "" : objId}));
        return rows.isEmpty() ? null : rows.get(0);
    }

    // ------------------------------------------------------------------ details

    public boolean existDetailRequest(String key) {
        drain();
        Cursor c = db().rawQuery("SELECT 1 FROM detail_cache WHERE req_key = ?", new String[]{key});
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    public boolean detailRequestExpired(String key) {
        drain();
        Cursor c = db().rawQuery("SELECT expire_at FROM detail_cache WHERE req_key = ?", new String[]{key});
        try {
            // Same rule as the lists: no row, or a time at or after expire_at, counts as expired.
            return !c.moveToFirst() || System.currentTimeMillis() >= c.getLong(0);
        } finally {
            c.close();
        }
    }

    public void updateDetailCache(String key, Api api, String keyValue, String json, long expire, long tick) {
        // REPLACE on req_key rewrites the whole row. update_time records this write for
        // detailCache's newest-first lookup.
        ContentValues values = expireValues(expire);
        values.put("req_key", key);
        values.put("api_ns", apiNs(api));
        values.put("api_name", apiName(api));
        values.put("key_value", keyValue);
        values.put("json", json);
        values.put("tick", tick);
        values.put("update_time", System.currentTimeMillis());
        db().insertWithOnConflict("detail_cache", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void updateDetailCacheAsync(final String key, final Api api, final String keyValue, final String json,
                                       final long expire, final long tick) {
        async(new Runnable() {
            @Override
            public void run() {
                updateDetailCache(key, api, keyValue, json, expire, tick);
            }
        });
    }

    public void updateExpireforDetailRequest(long expire, String key) {
        drain();
        db().update("detail_cache", expireValues(expire), "req_key = ?", new String[]{key});
    }

    public void updateExpireforDetail(long expire, Api api) {
        drain();
        db().update("detail_cache", expireValues(expire), "api_ns = ? AND api_name = ?",
                new String[]{apiNs(api), apiName(api)});
    }

    /** A column of the cached detail row (e.g. {@link #kNdCacheFieldTick}), null when not cached. */
    public String detailCacheField(String field, String key) {
        drain();
        // field is quoted, so it must name a column of detail_cache.
        Cursor c = db().rawQuery("SELECT " + quote(field) + " FROM detail_cache WHERE req_key = ?", new String[]{key});
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /** The cached detail JSON of the request key, null when not cached. */
    public String detailCacheForRequest(String key) {
        return detailCacheField("json", key);
    }

    /** The latest cached detail JSON of the API whose key field value is guid. */
    public String detailCache(String guid, Api api) {
        drain();
        // Several request keys can cache the same object; the most recently written copy wins.
        Cursor c = db().rawQuery("SELECT json FROM detail_cache WHERE api_ns = ? AND api_name = ? AND key_value = ? "
                + "ORDER BY update_time DESC LIMIT 1", new String[]{apiNs(api), apiName(api), guid});
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /** The cached detail JSON of each guid found. */
    public List<String> detailCacheList(Api api, List<String> guids) {
        List<String> result = new ArrayList<String>();
        // Guids with nothing cached are skipped, so the result can be shorter than guids and its
        // positions need not line up.
        for (String guid : guids) {
            String json = detailCache(guid, api);
            if (json != null) {
                result.add(json);
            }
        }
        return result;
    }

    public void deleteDetailCache(Api api) {
        drain();
        db().delete("detail_cache", "api_ns = ? AND api_name = ?", new String[]{apiNs(api), apiName(api)});
    }

    // ------------------------------------------------------------------ informs

    /** Records that the API's caches (those matching the param) expired on the server. */
    public void addInformWithApiNs(Api api, String param) {
        ContentValues values = new ContentValues();
        values.put("api_ns", apiNs(api));
        values.put("api_name", apiName(api));
        values.put("param", param);
        // The (api_ns, api_name) key keeps one inform per API; a new one replaces the old param.
        db().insertWithOnConflict("inform", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteInformWithApiNs(Api api) {
        db().delete("inform", "api_ns = ? AND api_name = ?", new String[]{apiNs(api), apiName(api)});
    }

    /** The stored informs: ApiNs, ApiName and Param (a map, when the stored param is a JSON object). */
    public List<Map<String, Object>> informList() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Cursor c = db().rawQuery("SELECT api_ns, api_name, param FROM inform", null);
        try {
            while (c.moveToNext()) {
                Map<String, Object> item = new HashMap<String, Object>();
                item.put("ApiNs", c.getString(0));
                item.put("ApiName", c.getString(1));
                // A param that is not a JSON object is left out of the item.
                Map<String, Object> param = jsonToMap(c.getString(2));
                if (param != null) {
                    item.put("Param", param);
                }
                list.add(item);
            }
        } finally {
            c.close();
        }
        return list;
    }
}
