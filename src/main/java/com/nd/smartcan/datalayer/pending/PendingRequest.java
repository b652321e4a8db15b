package com.nd.smartcan.datalayer.pending;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fasterxml.jackson.core.type.TypeReference;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.HttpClientInterfaceImpl;
import com.nd.smartcan.core.restful.IHttpClientInterface;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.cache.CacheProxyDb;
import com.nd.smartcan.datalayer.manager.SdkManager;
import com.nd.smartcan.datalayer.tools.MemberWrapper;
import com.nd.smartcan.datalayer.tools.SdkEnvironment;
import com.nd.smartcan.frame.util.NetWorkMonitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Persisted queue of an API's write requests (POST and the like). A request is stored first and
 * then the queue of its API is sent in order, oldest first, while sending succeeds; what can't be
 * sent (offline, not signed in when login is needed, request failed) stays and is sent again with
 * the next request of the API or when the network comes back. A sent request expires the caches of
 * its related cache API, so they are read from the server again. Without duplicates allowed, a
 * request replaces the queued one of the same API and key.
 */
public final class PendingRequest {

    private static final String TAG = "PendingRequest";
    private static SQLiteOpenHelper sHelper;

    private final Api mApi;
    private final String mReference;
    private final boolean mAllowDuplicate;
    private boolean mNeedLogin;
    private Api mRelateCacheApi;

    private PendingRequest(Api api, String reference, boolean allowDuplicate) {
        mApi = api != null ? api : new Api("", "");
        mReference = reference;
        mAllowDuplicate = allowDuplicate;
    }

    public static PendingRequest initWithApi(Api api, String reference, boolean allowDuplicate) {
        return new PendingRequest(api, reference, allowDuplicate);
    }

    /** Without a reference type: for the calls that act on every queued request of the API. */
    public static PendingRequest initWithApi(Api api, boolean allowDuplicate) {
        return new PendingRequest(api, null, allowDuplicate);
    }

    public void setNeedLogin(boolean needLogin) {
        mNeedLogin = needLogin;
    }

    public void setRelateCacheApi(Api api) {
        mRelateCacheApi = api;
    }

    private static synchronized SQLiteDatabase db() {
        if (sHelper == null) {
            sHelper = new SQLiteOpenHelper(SdkManager.sharedManager().getApp(), "smartcan_pending.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE pending (id INTEGER PRIMARY KEY AUTOINCREMENT, api_ns TEXT, api_name TEXT, "
                            + "reference TEXT, obj_key TEXT, url TEXT, method TEXT, body TEXT, need_login INTEGER, "
                            + "relate_ns TEXT, relate_name TEXT)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            NetWorkMonitor.instance().registerNetWorkStatusChangeInform(new NetWorkMonitor.INetWorkStatusChangeListener() {
                @Override
                public void onNetWorkChange(boolean available) {
                    if (available) {
                        ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                sendQueue(null);
                            }
                        });
                    }
                }
            });
        }
        return sHelper.getWritableDatabase();
    }

    /**
     * Queues the request under the key and sends the API's queue.
     *
     * @return true when this request has been sent; false when it waits in the queue
     */
    public boolean sendRequest(IHttpClientInterface request, String key) {
        SQLiteDatabase db = db();
        if (!mAllowDuplicate) {
            db.delete("pending", "api_ns = ? AND api_name = ? AND obj_key = ?", new String[]{mApi.ns, mApi.name, key});
        }
        ContentValues values = new ContentValues();
        values.put("api_ns", mApi.ns);
        values.put("api_name", mApi.name);
        values.put("reference", mReference);
        values.put("obj_key", key);
        values.put("url", request.getFinalUrl());
        values.put("method", request.getMethodString());
        values.put("body", request.getPostFields());
        values.put("need_login", mNeedLogin ? 1 : 0);
        if (mRelateCacheApi != null) {
            values.put("relate_ns", mRelateCacheApi.ns);
            values.put("relate_name", mRelateCacheApi.name);
        }
        long id = db.insert("pending", null, values);
        sendQueue(mApi);
        Cursor c = db.rawQuery("SELECT 1 FROM pending WHERE id = ?", new String[]{String.valueOf(id)});
        try {
            return !c.moveToFirst();
        } finally {
            c.close();
        }
    }

    /** Sends the queue of the API (of every API when null), oldest first, until one can't be sent. */
    private static synchronized void sendQueue(Api api) {
        if (!SdkEnvironment.isNetworkAvailable()) {
            return;
        }
        SQLiteDatabase db = db();
        Cursor c = api == null
                ? db.rawQuery("SELECT id, url, method, body, need_login, relate_ns, relate_name FROM pending ORDER BY id", null)
                : db.rawQuery("SELECT id, url, method, body, need_login, relate_ns, relate_name FROM pending "
                + "WHERE api_ns = ? AND api_name = ? ORDER BY id", new String[]{api.ns, api.name});
        try {
            while (c.moveToNext()) {
                if (c.getInt(4) == 1 && MemberWrapper.instance().memberSeq().isEmpty()) {
                    return;
                }
                HttpClientInterfaceImpl request = new HttpClientInterfaceImpl(c.getString(1));
                request.setMethod(c.getString(2));
                request.setPostFields(body(c.getString(3)));
                if (!request.sendRequest()) {
                    Logger.i(TAG, "pending request not sent, kept: " + c.getString(1));
                    return;
                }
                db.delete("pending", "id = ?", new String[]{c.getString(0)});
                if (!c.isNull(5)) {
                    Api relate = new Api(c.getString(5), c.getString(6));
                    CacheProxyDb.instance().updateExpireforList(0, relate);
                    CacheProxyDb.instance().updateExpireforDetail(0, relate);
                }
            }
        } finally {
            c.close();
        }
    }

    /** The stored body as the object it was serialised from (a JSON object goes out as JSON again, not as a string). */
    private static Object body(String json) {
        try {
            return Json2Std.getObectMapper().readValue(json, Object.class);
        } catch (Exception e) {
            return json;
        }
    }

    /** The bodies (as maps) of the requests of this API and reference type still queued, page from 0. */
    public List<Map<String, Object>> listPendingJobPage(int page, int pageSize) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Cursor c = db().rawQuery("SELECT body FROM pending WHERE api_ns = ? AND api_name = ? AND reference = ? "
                        + "ORDER BY id LIMIT ? OFFSET ?",
                new String[]{mApi.ns, mApi.name, String.valueOf(mReference), String.valueOf(pageSize),
                        String.valueOf(page * pageSize)});
        try {
            while (c.moveToNext()) {
                try {
                    list.add(Json2Std.getObectMapper().<Map<String, Object>>readValue(c.getString(0),
                            new TypeReference<Map<String, Object>>() {
                            }));
                } catch (Exception e) {
                    list.add(new HashMap<String, Object>());
                }
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** Number of requests of this API and reference type still queued. */
    public int total() {
        Cursor c = db().rawQuery("SELECT count(*) FROM pending WHERE api_ns = ? AND api_name = ? AND reference = ?",
                new String[]{mApi.ns, mApi.name, String.valueOf(mReference)});
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    public void deletePendingByReference(String reference) {
        db().delete("pending", "api_ns = ? AND api_name = ? AND reference = ?",
                new String[]{mApi.ns, mApi.name, String.valueOf(reference)});
    }

    public void deletePendingByKey(String key) {
        db().delete("pending", "api_ns = ? AND api_name = ? AND obj_key = ?", new String[]{mApi.ns, mApi.name, key});
    }
}
