/*
 * Inserts one LocalFileModel through LocalFileDao.saveEntity. LocalFileDao.saveLocalFileModel runs
 * it inside a transaction, unlike the other local file tasks.
 */
package com.nd.rmpersonal.dao.repository.table;

import android.database.sqlite.SQLiteDatabase;

import com.nd.rmpersonal.dao.model.LocalFileModel;
import com.nd.rmpersonal.dao.base.SqliteTask;

/**
 * 保存LocalFileModel
 */
class SaveLocalFileOperation implements SqliteTask {

    final LocalFileDao localFileDao;
    final LocalFileModel model;

    SaveLocalFileOperation(LocalFileDao localFileDao, LocalFileModel model) {
        this.localFileDao = localFileDao;
        this.model = model;
    }


    @Override
    public void execute(SQLiteDatabase db) {
        localFileDao.saveEntity(db, model);
    }
}
