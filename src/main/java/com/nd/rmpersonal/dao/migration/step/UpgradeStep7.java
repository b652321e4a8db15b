/*
 * Upgrades the schema to version 7 in a single pass. It creates the English location table, drops
 * t_hobbies and recreates it through HobbiesTable.execute, and deletes tag rows of user
 * 9999999999. It then sets the t_tag_common max version to 0 and adds the importance column to
 * t_contact.
 */
package com.nd.rmpersonal.dao.migration.step;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nd.rmpersonal.dao.schema.HobbiesTable;
import com.nd.rmpersonal.dao.schema.LocationEnTable;
import com.nd.rmpersonal.dao.schema.TagTable;
import com.nd.rmpersonal.utils.Logger;

/**
 * 版本7的变更
 * （1）.重建t_hobbies表，删除userId为9999999999的标签数据
 * （2）.contact表增加importance字段
 * （3）.新建英文地区表t_location_en
 */
public class UpgradeStep7 extends UpgradeStep {
    public UpgradeStep7(Context ctx) {
        super(ctx, 7);
    }

    @Override
    public void execute(SQLiteDatabase db) {
        Logger.e(logTag, "start upgrade");
        new LocationEnTable().execute(db);
        //丢弃表
        db.execSQL("DROP TABLE IF EXISTS t_hobbies");
        //重建表hobbies
        HobbiesTable hobbiesTable = new HobbiesTable();
        // Because t_hobbies was dropped just before, this creates it from HobbiesTable's current
        // definition. In the tag delete that follows, 9999999999 is beyond Java int range, but it
        // appears only in SQL text, so SQLite compares it as a 64-bit integer.
        hobbiesTable.execute(db);
        //删除userId = 9999999999的标签数据
        db.execSQL("DELETE FROM " + TagTable.TABLE_NAME + " WHERE "+TagTable.USER_ID+"=9999999999");
        //重置t_tag_common的最大版本号
        db.execSQL("UPDATE t_max_version SET max_version=0 WHERE table_name='t_tag_common'");
        //新增字段
        db.execSQL("ALTER TABLE t_contact ADD COLUMN importance VARCHAR(256);");
        Logger.e(logTag, "end upgrade");
    }
}
