package com.nd.rmpersonal.dao.base;

import android.database.sqlite.SQLiteDatabase;

/**
 * 对数据库执行的操作
 */
public interface SqliteTask {

    /**
     * 执行操作
     */
    void execute(SQLiteDatabase db);
}
