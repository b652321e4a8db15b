/*
 * Keeps one max-version row per table name, storing it through the table-level dao that has the
 * same simple name. updateMaxVersion looks the row up by table_name, then inserts a new model
 * stamped with the current user id or rewrites only its max_version column.
 * getMaxVersionByTableName reads the row back and gives 0 when there is none.
 */
package com.nd.rmpersonal.dao.alarm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nd.rmpersonal.dao.migration.RelationDbManager;
import com.nd.rmpersonal.dao.model.MaxVerModel;
import com.nd.rmpersonal.ui.entry.EntryManager;

/**
 * 操作 MaxVer
 *
 */
public class MaxVersionDao extends BaseDao {

    /**
     * Written with its full package name because this class shares its simple name with the dao it
     * wraps.
     */
    private com.nd.rmpersonal.dao.repository.table.MaxVersionDao maxVersionDao;
    private SQLiteDatabase db;

    public MaxVersionDao( Context context) {
        super( context);
        maxVersionDao = new com.nd.rmpersonal.dao.repository.table.MaxVersionDao(context);
        db = RelationDbManager.getDb(context);
    }


    /**
     * 修改表的最大版本
     * @param tableName 表名
     * @param maxVersion  最大max_version
     */
    public void updateMaxVersion(String tableName, long maxVersion) {
        // Looking the row up first makes this an upsert: the first call for "t_medal" with 5
        // inserts a row, and a later call with 7 changes that same row to 7.
        MaxVerModel maxVerModel= maxVersionDao.getEntityByColumn(db, null,
                new String[]{ "table_name"}, new String[]{tableName});
        if(maxVerModel==null){
            MaxVerModel model= new MaxVerModel(maxVersion,tableName);
            model.setUserId(EntryManager.getInstance().getCurrentUserId());
            maxVersionDao.saveEntity( db, model);
        }else {
            // Only max_version is rewritten, passed as text, so the user id stays as it was when
            // the row was first saved.
            maxVersionDao.updateEntity( db, new String[]{"max_version"}, new String[]{String.valueOf(maxVersion)}, " table_name = ? ", new String[]{tableName});
        }

    }

    public void  insertMaxVersion(MaxVerModel model){
        model.setUserId(EntryManager.getInstance().getCurrentUserId());
        maxVersionDao.saveEntity( db, model);
    }

    /**
     * 根据表名查找对应最大版本
     */
    public long getMaxVersionByTableName(String tableName) {
        MaxVerModel maxVerModel = maxVersionDao.getEntityByColumn(db, null, new String[]{ "table_name"}, new String[]{tableName});
        // A table with no row reads as version 0.
        return maxVerModel != null ? maxVerModel.getMaxVersion() : 0;
    }
}
