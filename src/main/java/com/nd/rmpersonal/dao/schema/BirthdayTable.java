/*
 * Creates t_birthday. Each row holds lunar and gregorian start and end times as BIGINT, a read
 * state, an alarm type and flag, the birthday and rule text, and a remark. After the table,
 * execute adds two indexes: one on alarm flag and read state, and one on the shared edit state and
 * user id.
 */
package com.nd.rmpersonal.dao.schema;

import android.database.sqlite.SQLiteDatabase;

public class BirthdayTable extends Table {
    public static final String TABLE_NAME = "t_birthday";
    //创建表sql
    public final String CREATE_TABLE = "create table if not exists " + TABLE_NAME +
            " (" + ID + " VARCHAR(36) primary key ," +
            Table.CUR_VERSION + " BIGINT, " + Table.EDIT_STATE + " TINYINT, " + Table.DEL_STATE + " TINYINT, " +
            Table.MODIFY_TIME + " BIGINT, " + Table.CREATE_TIME + " BIGINT, " + LUNAR_START_TIME +
            " BIGINT, " + LUNAR_END_TIME + " BIGINT, " + GREGORIAN_START_TIME + " BIGINT, " + GREGORIAN_END_TIME + " BIGINT, " +
            READ_STATE + " TINYINT, " + ALARM_TYPE + " TINYINT, " + BIRTHDAY + " VARCHAR(255), " + RULE + " VARCHAR(255), " +
            ALARM_FLAG + " TINYINT, " +
            Table.USER_ID + " BIGINT, " +
            Table.MODULE_VERSION + " BIGINT, " +
            Table.ASSIGN_STATE + " TINYINT, " +
            Table.CREATOR_ID + " BIGINT, " +
            REMARK + " TEXT )";
    //列名
    public static final String ID = "id";
    /**
     * Each calendar has its own start and end pair, and all four are BIGINT columns.
     */
    public static final String LUNAR_START_TIME = "lunar_start_time";
    public static final String LUNAR_END_TIME = "lunar_end_time";
    public static final String GREGORIAN_START_TIME = "gregorian_start_time";
    public static final String GREGORIAN_END_TIME = "gregorian_end_time";

    public static final String READ_STATE = "read_state";       /// 0 未读， 1已读
    public static final String ALARM_TYPE = "alarm_type";
    public static final String BIRTHDAY = "birthday";           ///< 生日的日期如“6月8号”
    public static final String RULE = "rule";                   ///< 生日告警的规则描述
    public static final String ALARM_FLAG = "alarm_flag";       //0-当天生日,1-非当天生日
    public static final String REMARK = "remark"; //备注

    @Override
    public void execute(SQLiteDatabase db) {
        // The table must exist before either index statement runs.
        db.execSQL(CREATE_TABLE);
        // Builds t_birthday_index_alarm_flag_read_state, which covers filters on alarm_flag alone
        // or on alarm_flag together with read_state.
        String alarmAndReadSql = "CREATE INDEX t_birthday_index_"+ALARM_FLAG+"_"+READ_STATE+
                " ON " + TABLE_NAME + "('"+ALARM_FLAG+"','"+READ_STATE+"')";
        db.execSQL(alarmAndReadSql);
        // Follows the same naming pattern and builds t_birthday_index_edit_state_user_id. Neither
        // index statement has IF NOT EXISTS, so both expect a database without these indexes.
        String indexSql = "CREATE INDEX " + TABLE_NAME + "_index_" + EDIT_STATE + "_" + USER_ID + " ON " + TABLE_NAME + "('" + EDIT_STATE + "','" + USER_ID + "')";
        db.execSQL(indexSql);
    }
}
