/*
 * Deletes one local file record by id as a SqliteTask. LocalFileDao.delLocalFileModel hands it to
 * its transaction support, which supplies the database.
 */
package com.nd.rmpersonal.dao.repository.table;

import android.database.sqlite.SQLiteDatabase;

import com.nd.rmpersonal.dao.model.LocalFileModel;
import com.nd.rmpersonal.dao.base.SqliteTask;

/**
 * 删除LocalFileModel
 */
class DeleteLocalFileOperation implements SqliteTask {

    final LocalFileDao localFileDao;
    final LocalFileModel model;

    DeleteLocalFileOperation(LocalFileDao localFileDao, LocalFileModel model) {
        this.localFileDao = localFileDao;
        this.model = model;
    }


    @Override
    public void execute(SQLiteDatabase db) {
        // Matches on the model's id alone, so the model's other fields play no part.
        localFileDao.deleteEntity(db, "id = ?", new String[]{model.getId()});
    }
}
