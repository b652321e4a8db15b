/*
 * Base type for the table definitions. It names the bookkeeping columns that most subclasses here
 * concatenate into their CREATE statements, and each subclass's execute issues its statements
 * against the given database.
 */
package com.nd.rmpersonal.dao.schema;

import android.database.sqlite.SQLiteDatabase;

public abstract class Table {

    //数据库表中共有的字段
    public static String CUR_VERSION = "cur_version";
    public static String EDIT_STATE = "edit_state";
    public static String DEL_STATE = "del_state";
    public static String MODIFY_TIME = "modify_time";
    public static String CREATE_TIME = "create_time";
    public static String USER_ID = "user_id";
    public static String CREATOR_ID = "creator_id";
    public static String MODULE_VERSION = "module_version";
    public static String ASSIGN_STATE = "assign_state";

    /**
     * 数据库创建
     * @param db 数据库实例
     */
    public abstract void execute(SQLiteDatabase db);
}
