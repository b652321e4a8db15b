/*
 * Holds the column names of the t_local_file table, which tracks files by directory and name. Each
 * row also carries a task state, progress percent, size, type, current action and position.
 * execute(db) creates the table and an index on (edit_state, user_id).
 */
package com.nd.rmpersonal.dao.schema;

import android.database.sqlite.SQLiteDatabase;

public class LocalFileTable extends Table {
    /**
     * 表名
     */
    public static final String TABLE_NAME = "t_local_file";

    public static final String ID = "id";
    /**
     * 资源名称
     */
    public static final String TITLE = "title";
    /**
     * 资源目录
     */
    public static final String DIR = "dir";
    /**
     * 资源文件名
     */
    public static final String NAME = "name";
    /**
     * 资源任务状态<br>
     * 0--下载中<br>
     * 1--下载暂停<br>
     * 2--等待下载<br>
     * 3--任务完成<br>
     * 4--文件已存在<br>
     * 5--重新下载<br>
     */
    public static final String STATE = "state";
    /**
     * 资源下载进度
     */
    public static final String PERCENT = "percent";

    public static final String FILE_SIZE = "file_size";
    /**
     * 资源类型
     */
    public static final String TYPE = "type";

    /**
     * 资源当前操作
     */
    public static final String ACT = "act";
    public static final String POS = "pos";

    /**
     * STATE, TYPE and ACT are TINYINT and PERCENT is INT, all with integer affinity in SQLite;
     * FILE_SIZE and POS are BIGINT. TITLE, DIR and NAME are declared up to 512 characters, a limit
     * SQLite does not enforce.
     */
    public final String CREATE_TABLE = "create table if not exists " + TABLE_NAME + " (" +
            ID + " VARCHAR(36) primary key ," +
            TITLE + " VARCHAR(512) ," +
            DIR + " VARCHAR(512) ," +
            NAME + " VARCHAR(512) ," +
            STATE + " TINYINT ," +
            PERCENT + " INT, " +
            MODIFY_TIME + " BIGINT, " +
            CREATE_TIME + " BIGINT, " +
            USER_ID + " BIGINT, " +
            CREATOR_ID + " BIGINT, " +
            FILE_SIZE + " BIGINT, " +
            TYPE + " TINYINT, " +
            ACT + " TINYINT, " +
            DEL_STATE + " TINYINT, " +
            EDIT_STATE + " TINYINT, " +
            CUR_VERSION + " BIGINT, " +
            MODULE_VERSION + " BIGINT, " +
            ASSIGN_STATE + " TINYINT, " +
            POS + " BIGINT )";

    @Override
    public void execute(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
        // Runs after the table exists. The index name is formed from the table name and the two
        // column constants joined by underscores.
        db.execSQL("CREATE INDEX " + TABLE_NAME + "_index_" + EDIT_STATE + "_" + USER_ID + " ON " + TABLE_NAME + "('" + EDIT_STATE + "','" + USER_ID + "')");
    }
}
