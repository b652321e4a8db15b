/*
 * Contract for one incremental database upgrade step run against an open SQLiteDatabase.
 */
package com.nd.rmpersonal.dao.migration.step;

import android.database.sqlite.SQLiteDatabase;

public interface Migration {

    /**
     * 数据库增量升级
     * @param db 数据库实例
     */
    public void execute(SQLiteDatabase db);
}
