/*
 * Creates t_user_medal, which links a medal id, user id and org id with award and update times. It
 * has none of the shared Table columns and no index.
 */
package com.nd.rmpersonal.dao.schema;

import android.database.sqlite.SQLiteDatabase;

public class UserMedalTable extends Table {
    /**
     * USER_ID here hides Table.USER_ID with the same name, user_id, but this table types it
     * VARCHAR(36) rather than BIGINT.
     */
    public static final String TABLE_NAME = "t_user_medal";

    //id
    public static final String ID = "id";
    //勋章id
    public static final String MEDAL_ID = "medal_id";
    //用户id
    public static final String USER_ID = "user_id";
    //组织id
    public static final String ORG_ID = "org_id";
    //奖励时间
    public static final String AWARD_TIME = "award_time";
    //更新时间
    public static final String UPDATE_TIME = "update_time";

    //创建表sql
    public final static String CREATE_TABLE = "create table if not exists " + TABLE_NAME +
            " (" + ID + " VARCHAR(36) primary key ," + MEDAL_ID + " VARCHAR(36) ," +
            USER_ID + " VARCHAR(36) ," + ORG_ID + " VARCHAR(36) ," + AWARD_TIME + " DATETIME, " + UPDATE_TIME + " DATETIME )";


    @Override
    public void execute(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }
}
