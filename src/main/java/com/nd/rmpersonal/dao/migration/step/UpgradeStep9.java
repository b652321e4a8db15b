/*
 * Upgrades the schema to version 9 by creating the personal info table through
 * PersonalInfoTable.execute, with a log line before and after.
 */
package com.nd.rmpersonal.dao.migration.step;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nd.rmpersonal.dao.schema.PersonalInfoTable;
import com.nd.rmpersonal.utils.Logger;

/**
 * 版本9的变更
 * <p>增加表：创建个人资料表</p>
 */
public class UpgradeStep9 extends UpgradeStep {
    public UpgradeStep9(Context ctx) {
        super(ctx, 9);
    }

    @Override
    public void execute(SQLiteDatabase db) {
        Logger.e(logTag, "start upgrade");
        PersonalInfoTable personalInfoTable = new PersonalInfoTable();
        personalInfoTable.execute(db);
        Logger.e(logTag, "end upgrade");
    }
}
