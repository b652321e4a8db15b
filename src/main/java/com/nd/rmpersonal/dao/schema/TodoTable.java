/*
 * Creates t_todo, whose rows hold content, a due time, alarm info, a status and a link to another
 * record by connect type and id. execute then adds a three-column index over connect type, connect
 * id and due time.
 */
package com.nd.rmpersonal.dao.schema;

import android.database.sqlite.SQLiteDatabase;

/**
 * 待办实体表结构
 */
public class TodoTable extends Table {
    /**
     * TO_DO_TIME is declared DATETIME, which SQLite maps to NUMERIC affinity rather than to a date
     * type.
     */
    public static final String TABLE_NAME = "t_todo";
    //内容
    public static final String CONTENT = "content";

    //列名
    public static final String ID = "id";
    //提醒信息
    public static final String ALARM_INFO = "alarm_info";
    //待办时间
    public static final String TO_DO_TIME = "to_do_time";
    //状态
    public static final String STATUS = "status";
    //关联对象类型
    public static final String CONNECT_TYPE = "connect_type";
    //关联对象类型ID
    public static final String CONNECT_ID = "connect_id";

    //创建表sql
    public final static String CREATE_TABLE = "create table if not exists " + TABLE_NAME +
            " (" + ID + " VARCHAR(36) primary key ," + CONTENT + " VARCHAR, " + TO_DO_TIME + " DATETIME, " +
            ALARM_INFO + " VARCHAR, " + CONNECT_TYPE + " TINYINT, " + CONNECT_ID + " VARCHAR, " +
            Table.CREATOR_ID + " BIGINT, " +
            Table.CUR_VERSION + " BIGINT, " +
            Table.EDIT_STATE + " TINYINT, " +
            Table.DEL_STATE + " TINYINT, " +
            STATUS + " TINYINT, " +
            Table.MODIFY_TIME + " BIGINT, " +
            Table.CREATE_TIME + " BIGINT, " +
            Table.ASSIGN_STATE + " TINYINT, " +
            Table.MODULE_VERSION + " BIGINT, " +
            Table.USER_ID + " BIGINT )";
    //索引表sql
    public final static String CREATE_INDEX = "CREATE INDEX t_todo_index_"+CONNECT_TYPE+"_"+CONNECT_ID+"_"+TO_DO_TIME+
        " ON " + TABLE_NAME + "('"+CONNECT_TYPE+"','"+CONNECT_ID+"','"+TO_DO_TIME+"')";

    @Override
    public void execute(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
        // The index t_todo_index_connect_type_connect_id_to_do_time serves queries that fix
        // connect_type, optionally connect_id too, and then order or filter by range on
        // to_do_time. It must follow the table statement and expects the index to be absent.
        db.execSQL(CREATE_INDEX);
    }
}
