/*
 * Holds the column names and the CREATE statement for the t_alarm reminder table, and execute
 * creates that table if it is absent. Besides the shared columns from Table, each row holds the
 * reminder time, a solar or lunar date, a repeat rule, read and in-alarm flags, the linked object,
 * extra payloads, and long timestamps for the next target and notification.
 */
package com.nd.rmpersonal.dao.schema;

import android.database.sqlite.SQLiteDatabase;

public class AlarmTable extends Table {

    /**
     * Text primary key declared VARCHAR(36); SQLite does not enforce that length, so longer ids
     * are stored as given.
     */
    public static final String ID = "id";

    /**
     * String，提醒的时间
     */
    public static final String TIME = "time";
    /**
     * String stored as VARCHAR, like TIME, rather than as a long like the *_TIME_STAMP columns.
     */
    public static final String NEXT_TIME = "next_time";
    /**
     * int（0：公历，1：农历）
     */
    public static final String DATE_TYPE = "date_type";
    /**
     * String，公历日期
     */
    public static final String SOLAR_DATE = "solar_date";
    /**
     * String，农历日期
     */
    public static final String LUNAR_DATE = "lunar_date";
    /**
     * int（0：提醒一次，1：每天提醒，2：每周提醒）
     */
    public static final String ALARM_TYPE = "alarm_type";
    /**
     * String（存储以,分隔的周日次序（0-6））
     */
    public static final String ALARM_CONDITION = "alarm_condition";
    /**
     * boolean（当前提醒是否正在提醒中）
     */
    public static final String IN_ALARM = "in_alarm";
    /**
     * boolean
     */
    public static final String READ = "read";
    /**
     * String，最近一次提醒的时间
     */
    public static final String LAST_ALARM_TIME = "last_alarm_time";
    /**
     * int,键值为提醒详情接口中的code
     */
    public static final String NOTIFICATION = "notification";
    /**
     * String,上次处理周期性提醒的时间，只有在周期性提醒时才有效
     *  如果是农历则记录的是农历的日期
     */
    public static final String LAST_NOTIFY_TIME = "last_notify_time";
    /**
     * int, 关联对象类型
     */
    public static final String CONNECT_TYPE = "connect_type";
    /**
     * String, 关联对象Id
     */
    public static final String CONNECT_ID = "connect_id";
    /**
     * String, 间接关联对象的id
     */
    public static final String INDIRECT_CONNECT_ID = "indirect_connect_id";
    /**
     * String, 存储额外信息
     */
    public static final String ALARM_EXTRA = "alarm_extra";
    /**
     * String, 存储额外的字符串
     */
    public static final String STRING_EXTRA = "string_extra";
    /**
     * 存储额外的数字信息
     */
    public static final String NUMBER_EXTRA = "number_extra";
    /**
     * long 时间戳
     */
    public static final String TARGET_TIME_STAMP = "target_time_stamp";
    /**
     * long
     */
    public static final String NEXT_TARGET_TIME_STAMP = "next_target_time_stamp";

    /**
     * long
     */
    public static final String NEXT_NOTIFY_TIME_STAMP = "next_notify_time_stamp";

    /**
     * int 0：可以处理,1:已经过了时间
     */
    public static final String OUT_DATE = "out_date";

    public static final String TABLE_NAME = "t_alarm";

    /**
     * Built per instance from the static constants. Fresh databases get indirect_connect_id from
     * this statement, while older ones receive it from UpgradeStep8's ALTER TABLE, so any change
     * to that column must be made in both places. TINYINT and BIGINT columns take INTEGER
     * affinity, which is how the boolean and int fields above are stored.
     */
    public final String CREATE_TABLE = "create table if not exists " + TABLE_NAME + " (" +
            ID + " VARCHAR(36) primary key ," +
            Table.CREATOR_ID + " BIGINT, " +
            Table.CUR_VERSION + " BIGINT, " +
            Table.EDIT_STATE + " TINYINT, " +
            Table.DEL_STATE + " TINYINT, " +
            Table.MODIFY_TIME + " BIGINT, " +
            Table.CREATE_TIME + " BIGINT, " +
            Table.MODULE_VERSION + " BIGINT, " +
            Table.ASSIGN_STATE + " TINYINT, " +
            Table.USER_ID + " BIGINT, " +
            TIME + " VARCHAR, " +
            NEXT_TIME + " VARCHAR, " +
            SOLAR_DATE + " VARCHAR, " +
            LUNAR_DATE + " VARCHAR, " +
            DATE_TYPE + " TINYINT, " +
            ALARM_TYPE + " TINYINT, " +
            ALARM_CONDITION + " VARCHAR, " +
            IN_ALARM + " TINYINT, " +
            READ + " TINYINT, " +
            LAST_ALARM_TIME + " VARCHAR, " +
            NOTIFICATION + " TINYINT, " +
            LAST_NOTIFY_TIME + " VARCHAR, " +
            CONNECT_TYPE + " TINYINT, " +
            CONNECT_ID + " VARCHAR, " +
            INDIRECT_CONNECT_ID + " VARCHAR, " +
            ALARM_EXTRA + " VARCHAR, " +
            STRING_EXTRA + " VARCHAR, " +
            NUMBER_EXTRA + " BIGINT, " +
            TARGET_TIME_STAMP + " BIGINT, " +
            NEXT_TARGET_TIME_STAMP + " BIGINT, " +
            NEXT_NOTIFY_TIME_STAMP + " BIGINT, " +
            OUT_DATE + " TINYINT )";

    @Override
    public void execute(SQLiteDatabase db) {
        // Because of 'if not exists', this does nothing on a database that already has t_alarm,
        // even one with an older column set; existing tables change only through the upgrade
        // steps.
        db.execSQL(CREATE_TABLE);
    }
}
