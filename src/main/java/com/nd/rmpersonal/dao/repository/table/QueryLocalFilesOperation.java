/*
 * Loads the non-deleted t_local_file rows of one type in one directory, newest create_time first.
 * It appends them to a list the caller supplies, because a SqliteTask's execute returns nothing.
 */
package com.nd.rmpersonal.dao.repository.table;

import android.database.sqlite.SQLiteDatabase;

import com.nd.rmpersonal.dao.model.LocalFileModel;
import com.nd.rmpersonal.dao.base.SqliteTask;
import com.nd.rmpersonal.dao.util.BeanUtil;

import java.util.List;

/**
 * 查询LocalFileModel
 */
class QueryLocalFilesOperation implements SqliteTask {

    final LocalFileDao localFileDao;
    final int fileType;
    final String dir;
    /**
     * A raw List owned by the caller. Rows are added to it but it is never cleared, so anything
     * already in it stays ahead of them.
     */
    final List result;

    QueryLocalFilesOperation(LocalFileDao localFileDao, int fileType, String dir, List result) {
        this.localFileDao = localFileDao;
        this.fileType = fileType;
        this.dir = dir;
        this.result = result;
    }


    @Override
    public void execute(SQLiteDatabase db) {
        // Fetches every column that BeanUtil derives from LocalFileModel.
        String columns[] = BeanUtil.getColumns(LocalFileModel.class);
        String where = "type = ? and dir = ? and del_state = 0";
        String order = "create_time desc";
        // fileType is bound as text; for example, 3 binds as "3" for the type placeholder.
        List<LocalFileModel> localFileModels = localFileDao.getEntitys(db, columns, where,
                new String[]{String.valueOf(fileType), dir}, order, null);

        //noinspection unchecked
        result.addAll(localFileModels);
    }
}
