/*
 * Wrapper over the table-level LocalFileDao for records of local files. Save, delete and listing
 * by type and dir go to the store's own methods, while update and the lookups pass localFileDb and
 * choose the matching columns here.
 */
package com.nd.rmpersonal.dao.alarm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nd.rmpersonal.dao.migration.RelationDbManager;
import com.nd.rmpersonal.dao.model.LocalFileModel;

import java.util.List;

public class LocalFileDao extends BaseDao {

    private com.nd.rmpersonal.dao.repository.table.LocalFileDao localFileStore;
    /**
     * Handle passed to the store's generic update and lookup calls.
     */
    private SQLiteDatabase localFileDb;

    public LocalFileDao(Context context) {
        super(context);

        localFileStore = new com.nd.rmpersonal.dao.repository.table.LocalFileDao(context);
        localFileDb = RelationDbManager.getDb(context);
    }

    /**
     * 保存本地文件记录
     * @param localFileModel
     */
    public String saveLocalFileModel(LocalFileModel localFileModel){

        return localFileStore.saveLocalFileModel(localFileModel);
    }

    /**
     * 更新本地文件记录
     */
    public void updateLocalFileModel(LocalFileModel localFileModel){
        // The model's id must be set, as it selects the row to update.
        localFileStore.updateEntity(localFileDb, localFileModel,"id = ?", new String[]{localFileModel.getId()});
    }

    public void delLocalFileModel(LocalFileModel localFileModel){
        localFileStore.delLocalFileModel(localFileModel);
    }

    /**
     * 查询文件记录
     * @param type 文件的类型
     * @return
     */
    public List<LocalFileModel> getLocalFileModels(int type, String dir){
        return localFileStore.getLocalFileModels(type, dir);
    }

    public LocalFileModel getLocalFileModelByPath(String dir, String name){
        // Matches dir and name together, so it identifies one file by its full location.
        return localFileStore.getEntityByColumn(localFileDb, null, new String[]{"dir", "name"}, new String[]{ dir, name});
    }


    public LocalFileModel getLocalFileModelByFileName(String fileName){
        // Matches on name only, so files with the same name in different dirs are not told apart
        // here; getLocalFileModelByPath matches exactly.
        return localFileStore.getEntityByColumn(localFileDb, null, new String[]{"name"}, new String[]{fileName});
    }
}
