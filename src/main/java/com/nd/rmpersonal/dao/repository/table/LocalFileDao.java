/*
 * Stores records of local files in t_local_file. Save, update, delete and the query by type and
 * directory are each wrapped in a SqliteTask from this package and passed to txSupport. Only the
 * save runs inside a transaction. The two path lookups query the RelationDbManager database
 * directly through getEntityByColumn.
 */
package com.nd.rmpersonal.dao.repository.table;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.nd.rmpersonal.dao.migration.RelationDbManager;
import com.nd.rmpersonal.dao.model.LocalFileModel;
import com.nd.rmpersonal.dao.base.BaseEntityDao;
import com.nd.rmpersonal.ui.entry.EntryManager;

import java.util.ArrayList;
import java.util.List;

public class LocalFileDao extends BaseEntityDao<LocalFileModel> {

    public LocalFileDao(Context context) {
        super(context, LocalFileModel.class, "t_local_file");
    }


    public String saveLocalFileModel(LocalFileModel localFileModel) {
        txSupport.executeWithTransaction(new SaveLocalFileOperation(this, localFileModel));
        // Returns the id the model holds after the save task has been handed off.
        return localFileModel.getId();
    }

    public void updateLocalFileModel(LocalFileModel localFileModel) {
        txSupport.executeWithNoTransaction(new UpdateLocalFileOperation(this, localFileModel));
    }


    public void delLocalFileModel(LocalFileModel localFileModel) {
        txSupport.executeWithNoTransaction(new DeleteLocalFileOperation(this, localFileModel));
    }

    public List<LocalFileModel> getLocalFileModels(int type, String dir) {
        List<LocalFileModel> localFileModels = new ArrayList<LocalFileModel>();
        txSupport.executeWithNoTransaction(new QueryLocalFilesOperation(this, type, dir, localFileModels));
        // The task adds its rows into this list, so rows appear here only if the task has run
        // before this return. The list itself is never null.
        return localFileModels;
    }


    public LocalFileModel getLocalFileModelByPath(String dir, String name) {
        // Matches both dir and name, so the same file name in two directories is kept apart.
        return getEntityByColumn(RelationDbManager.getDb(context), null,
                new String[]{"dir", "name"},
                new String[]{dir, name});
    }

    public LocalFileModel getLocalFileModelByFileName(String fileName) {
        Log.e("UploadService", "start");
        Log.e("DevDebug", "key:" + EntryManager.getInstance().getCurrentUserId());
        SQLiteDatabase sqLiteDatabase = RelationDbManager.getDb(context);
        Log.e("UploadService", "db:" + sqLiteDatabase);
        // Matches on name alone, with no check on directory or del_state.
        return getEntityByColumn(sqLiteDatabase, null,
                new String[]{"name"}, new String[]{fileName});
    }
}
