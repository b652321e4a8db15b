/*
 * Upgrades the schema to version 8. It adds indirect_connect_id to t_alarm and alarm_info to
 * t_family, deletes t_message rows of user 9999999999 and sets the t_message max version to 0.
 */
package com.nd.rmpersonal.dao.migration.step;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nd.rmpersonal.dao.schema.AlarmTable;
import com.nd.rmpersonal.dao.schema.MessageTable;
import com.nd.rmpersonal.utils.Logger;

/**
 * 版本8的变更
 * <p>新增字段：t_alarm表增加indirect_connect_id字段，t_family表增加alarm_info字段</p>
 */
public class UpgradeStep8 extends UpgradeStep {
    public UpgradeStep8(Context ctx) {
        super(ctx, 8);
    }

    @Override
    public void execute(SQLiteDatabase db) {
        Logger.e(logTag, "start upgrade");
        // SQLite does not enforce the 32 in VARCHAR(32), so this column gets the same TEXT
        // affinity as the plain VARCHAR used in AlarmTable.CREATE_TABLE.
        db.execSQL("ALTER TABLE " + AlarmTable.TABLE_NAME + " ADD COLUMN " + AlarmTable.INDIRECT_CONNECT_ID + " VARCHAR(32);");
        //删除userId为9999999999的消息数据，并重置t_message的最大版本号
        db.execSQL("DELETE FROM t_message WHERE "+ MessageTable.USER_ID+"=9999999999");
        db.execSQL("UPDATE t_max_version SET max_version=0 WHERE table_name='t_message'");
        db.execSQL("ALTER TABLE t_family ADD COLUMN alarm_info VARCHAR;");
        Logger.e(logTag, "end upgrade");
    }
}
