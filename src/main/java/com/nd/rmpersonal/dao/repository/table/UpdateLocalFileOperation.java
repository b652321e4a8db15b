/*
 * Rewrites the t_local_file row that matches the model's id with the model's values.
 * LocalFileDao.updateLocalFileModel runs it without a transaction.
 */
package com.nd.rmpersonal.dao.repository.table;

import android.database.sqlite.SQLiteDatabase;

import com.nd.rmpersonal.dao.model.LocalFileModel;
import com.nd.rmpersonal.dao.base.SqliteTask;

/**
 * 更新LocalFileModel
 */
class UpdateLocalFileOperation implements SqliteTask {

    final LocalFileDao localFileDao;
    final LocalFileModel model;

    UpdateLocalFileOperation(LocalFileDao localFileDao, LocalFileModel model) {
        this.localFileDao = localFileDao;
        this.model = model;
    }


    @Override
    public void execute(SQLiteDatabase db) {
        // The model's own id selects the row, so it must already be set.
        localFileDao.updateEntity(db, model, "id = ?", new String[]{model.getId()});
    }
}
