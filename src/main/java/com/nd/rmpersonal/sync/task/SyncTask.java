/*
 * Keeps one local SQLite table in step with the content server for a user, or for a shared entry
 * when entryId is set. run resets progress and the user key, then doSync pulls server rows newer
 * than the stored max version and pushes rows whose edit_state is 1. Subclasses only convert
 * between local entities and server models. The stored max version, the pending list
 * toBeUpdateObjs and the invalid relation ids are shared by the pull, push and conflict steps. Any
 * exception from these steps, including those thrown by the error handlers, reaches run's catch,
 * which sets progress to 0 and records the message.
 */
package com.nd.rmpersonal.sync.task;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.DictionaryDao;
import com.nd.rmpersonal.dao.alarm.MaxVersionDao;
import com.nd.rmpersonal.dao.base.EntityStore;
import com.nd.rmpersonal.dao.base.SqliteCrudSupport;
import com.nd.rmpersonal.dao.migration.RelationDbManager;
import com.nd.rmpersonal.dao.model.BaseEntity;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.EntityModel;
import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.sync.SyncConstants;
import com.nd.rmpersonal.sync.TaskProgress;
import com.nd.rmpersonal.sync.converter.ItemListConverter;
import com.nd.rmpersonal.sync.converter.SyncResultConverter;
import com.nd.rmpersonal.sync.model.ClientInfo;
import com.nd.rmpersonal.sync.model.ContentModel;
import com.nd.rmpersonal.sync.model.ServerResponse;
import com.nd.rmpersonal.sync.model.SyncResult;
import com.nd.rmpersonal.utils.IdUtils;
import com.nd.rmpersonal.utils.FastJsonUtils;
import com.nd.rmpersonal.utils.RestHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class SyncTask<T extends BaseEntity, V> implements Runnable {
    protected Context context;
    private long userId;
    protected String entryId;
    public String versionKey;
    protected String tableName;
    protected EntityStore entityDao;
    protected Class<T> entityClass;
    protected Class<V> modelClass;
    /**
     * Sent as the size query parameter of the pull URL; 1000 by default.
     */
    protected int pageSize;
    /**
     * Page length that makes pullData fetch again: only a page of exactly this many items (200)
     * triggers another request.
     */
    protected final int maxBatchSize;
    protected MaxVersionDao versionDao;
    protected SQLiteDatabase database;

    protected String userKey;

    /**
     * Rows waiting for upload; pushData refills it from the database each round, and server
     * replies or conflict resolution remove entries as they are settled.
     */
    public List<T> toBeUpdateObjs;
    /**
     * Relation ids of row copies that lost a conflict; removeDuplicates marks rows with these ids
     * deleted, and run clears the list first.
     */
    private List<String> invalidRelationIds;

    private long syncCursor;
    public String TAG;

    private TaskProgress progressManager;

    private EntityModel entityModel;

    protected abstract T fromServerModel(V obj);

    protected abstract V toServerModel(T obj);

    public SyncTask(Context context, String tableName, Class<T> entityClass, Class<V> modelClass, String maxVersionKey, long userId, String entryId) {
        this.entityDao = new SqliteCrudSupport();
        this.pageSize = 1000;
        this.maxBatchSize = 200;
        this.toBeUpdateObjs = new ArrayList<>();
        this.invalidRelationIds = new ArrayList<>();
        this.syncCursor = 0;
        this.context = context;
        this.tableName = tableName;
        this.entityClass = entityClass;
        this.modelClass = modelClass;
        this.versionDao = (MaxVersionDao) ServiceFactory.getService(context, ServiceFactory.SERVICE_MAX_VERSION);
        this.versionKey = maxVersionKey;
        this.userId = userId;
        this.entryId = entryId;

        this.database = RelationDbManager.getDb(context, this.userId);
        this.dictionaryService = (DictionaryDao) ServiceFactory.getService(this.context, ServiceFactory.SERVICE_DICTIONARY);
        this.progressManager = new TaskProgress(context);
        // For a shared entry the t_entity row is loaded and the key gets the entry id appended,
        // e.g. t_alarm with entry e1 becomes t_alarm_e1, so each entry keeps its own max version.
        if (!TextUtils.isEmpty(entryId)) {
            this.entityModel = this.entityDao.findUniqueEntityByColumn(database, "t_entity", EntityModel.class, null, new String[]{"entity_id"}, new String[]{String.valueOf(entryId)});
            this.versionKey = maxVersionKey + "_" + entryId;
        }

        // Built from the final key, so logs name the entry-specific version key.
        TAG = "sync task " + this.versionKey;
    }

    protected long getMaxVersion() {
        return versionDao.getMaxVersionByTableName(versionKey);
    }

    /**
     * Rebuilt on every call, so after pullData saves a newer max version the next call asks from
     * that version on; e.g. max version 42 gives /v0.1/content/sync/t_alarm/42?size=1000, plus
     * &entry_id= for a shared entry.
     */
    protected String getSyncUrl() {
        long maxVersion = getMaxVersion();
        String url = SyncConstants.DEV_SERVER_URL + "/v0.1/content/sync/" + tableName + "/" + maxVersion + "?size=" + pageSize;
        if (!TextUtils.isEmpty(entryId)) {
            url += "&entry_id=" + entryId;
        }
        return url;
    }

    protected String getBatchUrl() {
        String url = SyncConstants.DEV_SERVER_URL + "/v0.1/content/batch/" + tableName;
        // The entry id is the first query parameter here, hence ? rather than &.
        if (!TextUtils.isEmpty(entryId)) {
            url += "?entry_id=" + entryId;
        }
        return url;
    }

    protected void setProgress(int progress) {
        // Progress is kept per version key, so each table and entry reports its own percent.
        this.progressManager.setTaskPercent(versionKey, progress);
    }

    private DictionaryDao dictionaryService;

    protected synchronized void onError(String msg) {
        // Every task writes its message under the one key sync_excpetion.
        this.progressManager.setErrorMsg("sync_excpetion", msg);
    }

    /**
     * Reads the user key again on each run, so a key set between runs is picked up; the log shows
     * only whether it is empty.
     */
    public void reset() {
        Log.e("jdoe_" + TAG, "reset");
        setProgress(0);
        this.userKey = getUserKey();
        Log.e(TAG, "reset userkey:" + (TextUtils.isEmpty(this.userKey) ? "" : "***"));
    }

    @Override
    public void run() {
        reset();
        // Cleared so pending rows or relation ids from an earlier, possibly failed run do not
        // carry into this one.
        toBeUpdateObjs.clear();
        invalidRelationIds.clear();
        try {
            doSync();

            // Reached only when doSync returns normally; any exception sets progress back to 0
            // instead.
            setProgress(100);
        } catch (Exception e) {
            e.printStackTrace();
            setProgress(0);
            onError(e.getMessage());
        }
        // event_sync_finish carries this class's simple name and is posted only when the progress
        // manager's current percent is exactly 1.0.
        if (progressManager.getCurrentPercent() == 1.0) {
            com.nd.android.commons.bus.EventBus.postEvent("event_sync_finish", getClass().getSimpleName());
        }
    }

    /**
     * Without an entry the key is the dictionary's security key, empty if unset; with an entry it
     * is read from the t_entity row loaded in the constructor, so that row must exist.
     */
    protected String getUserKey() {
        return TextUtils.isEmpty(entryId) ? dictionaryService.findDictionary("DICTIONARY_KEY_SECURITY_KEY", "") : entityModel.getUseryKey();
    }

    /**
     * Pull runs before push, so server changes are merged first and local edits kept in a conflict
     * already carry the newer server version when uploaded.
     */
    protected void doSync() {
        // 同步服务器到本地
        pullData(getSyncUrl());

        // 上传本地到服务器
        pushData(getBatchUrl());
    }

    protected void pullData(String url) {
        Log.e(TAG, "request url:" + url);
        // SyncErrorHandler throws for every error except the shared-entry-missing code.
        SyncResult<V> result = RestHelper.get(url, new SyncResultConverter<V>(modelClass), new SyncErrorHandler(this));

        Log.e(TAG, "server maxVersion:" + (result != null ? result.getMax_version() : ""));
        if (result != null && result.getItems() != null && result.getItems().size() > 0) {
            Log.e(TAG, "update size:" + result.getItems().size());
            // Starts from the stored max version, so a page with older items never lowers it.
            long newVersion = versionDao.getMaxVersionByTableName(versionKey);
            List<V> items = result.getItems();
            Log.e("percent " + versionKey, "items.size():" + items.size());
            for (V model : items) {
                T newObj = fromServerModel(model);
                // A null conversion asks for the password via EVENT_SET_PASS and ends the pull
                // before the max version is saved; rows already written stay, the page is fetched
                // again next run, and doSync still goes on to push.
                if(newObj == null) {
                    com.nd.android.commons.bus.EventBus.postEvent("EVENT_SET_PASS");
                    return;
                }

                Log.e(TAG, "start update:" + newObj.getId());
                // A row with no id after conversion takes the id from the ContentModel itself;
                // other model types are skipped, and their version is not counted.
                if (TextUtils.isEmpty(newObj.getId())) {
                    // 有些服务器返回的空 id
                    if (model instanceof ContentModel) {
                        String id = ((ContentModel) model).getId();
                        newObj.setId(id);
                    } else {
                        continue;
                    }
                }
                // E.g. a stored 40 and items at versions 41 and 45 leave newVersion at 45.
                newVersion = Math.max(newVersion, newObj.getCurVersion());
                T oldLocalObj = entityDao.findUniqueEntityByColumn(database, tableName, entityClass, null, new String[]{"id"}, new String[]{newObj.getId()});
                if (oldLocalObj == null) {
                    // New rows are stored with edit_state 0, so the push step does not send them
                    // back.
                    newObj.setEditState(0);
                    entityDao.insertEntity(database, tableName, entityClass, newObj);
                    Log.e(TAG, "add:" + newObj.getId());
                } else {
                    resolveConflict(newObj, oldLocalObj);
                }
            }
            // Saved only after the whole page has been applied.
            versionDao.updateMaxVersion(versionKey, newVersion);
            // Each further call reads the version just saved; a page of any size other than 200
            // ends the pull.
            if (items.size() == maxBatchSize) {
                Log.e("percent " + versionKey, "reload : " + getSyncUrl());
                pullData(getSyncUrl());
            }
        }
    }

    /**
     * Sends every row with edit_state 1 for this owner, then calls itself again. It stops when the
     * query finds no such rows, or when a reply neither cleans a row nor gives one a newer server
     * version, or throws when the server refused an
     * item (a code other than OK or a conflict with its item), since resending would be refused too.
     */
    protected void pushData(String url) {
        // 获取本地编辑状态为已编辑的数据
        Log.e(TAG, "entityModel:" + entityModel);
        // Shared entries are filtered by the sharer's id, own data by this task's user id.
        String entityUserId = String.valueOf(entityModel != null ? entityModel.getSharerId() : userId);
        Log.e(TAG, "entityUserId:" + entityUserId);
        List<T> list = entityDao.getEntitys(database, tableName, entityClass, null,
                "edit_state = 1 and user_id = ?", new String[]{entityUserId}, null, null);
        Log.e(TAG, "PUT SIZE:" + (list != null ? list.size() : 0));
        toBeUpdateObjs.clear();
        // Read again on every recursive call, so rows made clean last round drop out and local
        // edits kept in a conflict, still at edit_state 1, are sent again.
        toBeUpdateObjs.addAll(list);
        if (toBeUpdateObjs != null && toBeUpdateObjs.size() > 0) {
            List<V> models = new ArrayList<>();
            for (T obj : toBeUpdateObjs) {
                models.add(toServerModel(obj));
            }
            ClientInfo<V> info = new ClientInfo<>();
            info.setImei(IdUtils.getImei(context));
            info.setItems(models);
            String body = FastJsonUtils.toJson(info);
            Log.e(TAG, "start put url:" + url);
            Log.e(TAG, "start put url params:" + body);
            // ThrowingErrorHandler turns any server or network error into an exception that stops
            // the push.
            List<ServerResponse<V>> response = RestHelper.put(url, body, new ItemListConverter<V>(modelClass), new ThrowingErrorHandler(this));
            String refused = null;
            boolean changed = false;
            // All replies are handled before a refusal is thrown, so accepted rows are saved
            // first; only the last refusal's code and message are kept.
            if (response != null && response.size() > 0) {
                for (ServerResponse<V> res : response) {
                    Log.e(TAG, "sync result code:" + res.getCode());
                    // Accepted: store the server's version, mark the row clean and drop it from
                    // the pending list.
                    if ("OK".equals(res.getCode())) {

                        T obj = findToBeUpdated(res.getId());
                        obj.setCurVersion(res.getCurVersion());
                        obj.setEditState(0);
                        entityDao.updateEntity(database, tableName, entityClass, obj, "id = ?", new String[]{obj.getId()});
                        removeToBeUpdated(res.getId());
                        changed = true;
                    } else if (("CONTACTS/OUT_OF_DATE".equals(res.getCode()) || "CONTACTS/DATA_CONFLICT".equals(res.getCode())) && res.getItem() != null) {
                        Log.e(TAG, FastJsonUtils.toJson(info));
                        Log.e(TAG, url);
                        T obj = findToBeUpdated(res.getId());
                        T serverObj = fromServerModel(res.getItem());
                        if (serverObj != null) {
                            // Another round is needed only if the server copy is newer; e.g. local
                            // version 5 against server 7 sets changed, and resolveConflict either
                            // keeps the local edit at version 7 for resending or writes the server
                            // copy.
                            changed |= obj.getCurVersion() < serverObj.getCurVersion();
                            resolveConflict(serverObj, obj);
                        }
                        // Dropped from this round whatever resolveConflict did; a kept edit comes
                        // back through the next query.
                        removeToBeUpdated(res.getId());
                    } else {
                        removeToBeUpdated(res.getId());
                        refused = res.getCode() + " " + res.getMessage();
                    }
                }
            }
            if (refused != null) {
                throw new RuntimeException(refused);
            }

            // Recursion stops once a round neither accepts a row nor learns of a newer server
            // version.
            if (changed) {
                pushData(url);
            }
        }
    }

    /**
     * Does nothing unless the server version is newer than the local one; relation ids count as a
     * conflict only when both are non-empty and differ.
     */
    private void resolveConflict(T serverModel, T localModel) {

        if (localModel.getCurVersion() < serverModel.getCurVersion()) {
            boolean conflict = false;
            String serverRelationId = null, localRelationId = null;
            if (localModel instanceof EventModel) {
                serverRelationId = ((EventModel) localModel).getRelationId();
                localRelationId = ((EventModel) serverModel).getRelationId();
                if (!TextUtils.isEmpty(serverRelationId) && !TextUtils.isEmpty(localRelationId) &&
                        !serverRelationId.equals(localRelationId)) {
                    conflict = true;
                }
            } else if (localModel instanceof BasicInfoModel) {
                serverRelationId = ((BasicInfoModel) localModel).getRelationId();
                localRelationId = ((BasicInfoModel) serverModel).getRelationId();
                if (!TextUtils.isEmpty(serverRelationId) && !TextUtils.isEmpty(localRelationId) &&
                        !serverRelationId.equals(localRelationId)) {
                    conflict = true;
                }
            }

            // 服务器和本地的版本号存在冲突
            if (localModel.getEditState() == 1 && serverModel.getModifyTime() < localModel.getModifyTime()) {
                // The local copy wins only while it has unsent edits and a later modify time; it
                // then takes the server version so its next upload is not out of date. Otherwise
                // the server copy overwrites it with edit_state 0. In both cases the relation id
                // recorded as invalid is the one read from the losing copy.
                localModel.setCurVersion(serverModel.getCurVersion());
                entityDao.updateEntity(database, tableName, entityClass, localModel, "id = ?", new String[]{localModel.getId()});
                Log.e(TAG, "confict:" + localModel.getId());
                if (conflict) {
                    invalidRelationIds.add(localRelationId);
                }
            } else {
                serverModel.setEditState(0);
                Log.e(TAG, "update:" + localModel.getId());
                entityDao.updateEntity(database, tableName, entityClass, serverModel, "id = ?", new String[]{serverModel.getId()});
                if (conflict) {
                    invalidRelationIds.add(serverRelationId);
                }
            }
            // Whichever copy won, the row leaves the pending list.
            removeToBeUpdated(localModel.getId());
        }
    }

    /**
     * Returns null when no pending row has the id.
     */
    private T findToBeUpdated(String id) {
        for (T t : toBeUpdateObjs) {
            if (t.getId().equals(id)) {
                return t;
            }
        }
        return null;
    }

    private T removeToBeUpdated(String id) {
        for (T t : toBeUpdateObjs) {
            if (t.getId().equals(id)) {
                // Returns right after removing, so the list is not touched again while the
                // for-each iterator is in use.
                toBeUpdateObjs.remove(t);
                return t;
            }
        }
        return null;
    }

    /**
     * First marks rows whose id is in invalidRelationIds as deleted. Then it compares every pair
     * of rows from getRepeatRelationData that share a class and relation id, marks the older one
     * deleted, and finally writes back each row whose del_state is 1.
     */
    protected void removeDuplicates() {
        for (String relationId : invalidRelationIds) {
            entityDao.updateEntity(database, tableName, new String[]{"del_state"}, new String[]{"1"}, "id = ?", new String[]{relationId});
        }

        List<T> list = entityDao.getRepeatRelationData(database, tableName, entityClass);
        for (int i = 0; i < list.size(); ++i) {
            T d1 = list.get(i);
            for (int j = 0; j < list.size(); ++j) {
                if (i == j) {
                    continue;
                }

                T d2 = null;
                if (d1 != null && list.get(j) != null) {
                    // A row already marked deleted is not used again as the second of a pair.
                    if (list.get(j).getDelState() == 1) {
                        continue;
                    }
                    d2 = list.get(j);
                }
                if (d1 == null || d2 == null || d1.getClass() != d2.getClass()) {
                    continue;
                }

                if (d1 instanceof EventModel) {
                    if (((EventModel) d1).getRelationId().equals(((EventModel) list.get(j)).getRelationId())) {
                        // The row at j is passed first; e.g. row i modified at 100 and row j at
                        // 200 marks row i deleted, and equal times also mark row i.
                        markDuplicateDeleted(d2, d1);
                    }
                } else if (d1 instanceof BasicInfoModel) {
                    if (((BasicInfoModel) d1).getRelationId().equals(((BasicInfoModel) list.get(j)).getRelationId())) {
                        markDuplicateDeleted(d2, d1);
                    }
                }
            }
        }
        // Only rows marked deleted are written; the others stay as they are in the database.
        for (T t : list) {
            if (t.getDelState() == 1) {
                entityDao.updateEntity(database, tableName, entityClass, t, "id = ?", new String[]{t.getId()});
            }
        }
    }

    private void markDuplicateDeleted(T d1, T d2) {
        // The first argument is marked deleted only when the second is strictly newer; otherwise,
        // ties included, the second is marked.
        if (d2.getModifyTime() > d1.getModifyTime()) {
            d1.setDelState(1);
        } else {
            d2.setDelState(1);
        }
    }
}
