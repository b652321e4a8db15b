/*
 * Defines the column names of the t_contact SQLite table and the statement that creates it. Each
 * column constant is joined into CREATE_TABLE, together with the sync and ownership columns
 * inherited from Table. execute(db) runs that statement and then builds two indexes. Other code
 * can use the public constants to name the same columns in queries, so the database sees the
 * string values, not the constant names.
 */
package com.nd.rmpersonal.dao.schema;

import android.database.sqlite.SQLiteDatabase;

public class ContactTable extends Table {
    /**
     * 表名
     */
    public static final String TABLE_NAME = "t_contact";
    public static final String ID = "id";
    public static final String PORTRAIT = "portrait";
    public static final String NAME = "name";
    public static final String PHONE = "phone";
    public static final String COMPANY = "company";
    public static final String GENDER = "gender";
    public static final String STATE = "state";

    public static final String IMPORTANCE = "importance";
    public static final String BELIEF = "belief";
    /**
     * 称呼
     */
    public static final String APPELLATION = "appellation";
    /**
     * 名片json
     */
    public static final String BUSINESS_CARD = "business_card";
    /**
     * 职务
     */
    public static final String DUTY = "duty";
    /**
     * 联系人属性
     */
    public static final String EXTRA_VALUE = "extra_value";
    /**
     * 精确对照
     */
    public static final String MATCH = "match";
    /**
     * 状态修改时间
     */
    public static final String STATE_MODIFY_TIME = "state_modify_time";
    /**
     * 是否为隐私
     */
    public static final String IS_PRIVATE = "is_private";
    /**
     * 创建者id
     */
    public static final String CREATOR_ID = "creator_id";
    public static final String ASSIGN_STATE = "assign_state";

    /**
     * short py
     */
    public static final String SHORT_PY = "short_py";
    /**
     * 行业
     */
    public static final String INDUSTRY = "industry";
    /**
     * 关联联系人ID
     */
    public static final String RELATION_ID = "relation_id";

    /**
     * 生活地址
     */
    public static final String LIFE_ADDRESS = "life_address";
    /**
     * 生活地址补充
     */
    public static final String LIFE_ADDRESS_DETAIL = "life_address_detail";
    /**
     * 工作地址
     */
    public static final String WORK_ADDRESS = "work_address";
    /**
     * 工作地址补充
     */
    public static final String WORK_ADDRESS_DETAIL = "work_address_detail";
    /**
     * 学历
     */
    public static final String EDUCATION = "education";
    /**
     * 民族
     */
    public static final String NATION = "nation";
    /**
     * 党派
     */
    public static final String PARTY = "party";
    /**
     * 籍贯
     */
    public static final String ORIGIN = "origin";
    /**
     * 毕业院校
     */
    public static final String SCHOOL = "school";
    /**
     * 联系人数据分类字段
     */
    public static final String DATA_STATE = "data_state";

    /**
     * Built once per instance from the constants above, and the column order here is the physical
     * order in the table. SQLite applies type affinity rather than these exact types. The lengths
     * in VARCHAR(32) or VARCHAR(256) are not enforced, TINYINT and BIGINT both get integer
     * affinity, and TEXT columns such as business_card, match and extra_value hold strings of any
     * size. Only id is a key, so inserting a second row with the same id fails with a constraint
     * error.
     */
    public final String CREATE_TABLE = "create table if not exists " + TABLE_NAME + " (" +
            ID + " VARCHAR(36) primary key ," +
            SHORT_PY + " VARCHAR(36)," +
            PORTRAIT + " VARCHAR(255) ," +
            GENDER + " TINYINT ," +
            NAME + " VARCHAR(32), " +
            APPELLATION + " VARCHAR(32), " +
            PHONE + " VARCHAR(32), " +
            COMPANY + " VARCHAR(32), " +
            BUSINESS_CARD + " TEXT, " +
            DUTY + " VARCHAR(32), " +
            INDUSTRY + " VARCHAR(32), " +
            LIFE_ADDRESS + " VARCHAR(32), " +
            LIFE_ADDRESS_DETAIL + " VARCHAR(32), " +
            WORK_ADDRESS + " VARCHAR(32), " +
            WORK_ADDRESS_DETAIL + " VARCHAR(32), " +
            EDUCATION + " VARCHAR(32), " +
            NATION + " VARCHAR(32), " +
            PARTY + " VARCHAR(32), " +
            ORIGIN + " VARCHAR(32), " +
            SCHOOL + " VARCHAR(32), " +
            MATCH + " TEXT, " +
            EXTRA_VALUE + " TEXT, " +
            STATE_MODIFY_TIME + " BIGINT, " +
            STATE + " TINYINT, " +
            IS_PRIVATE + " TINYINT, " +
            CREATOR_ID + " BIGINT, " +
            CUR_VERSION + " BIGINT, " +
            EDIT_STATE + " TINYINT, " +
            DEL_STATE + " TINYINT, " +
            MODIFY_TIME + " BIGINT, " +
            CREATE_TIME + " BIGINT, " +
            MODULE_VERSION + " BIGINT, " +
            ASSIGN_STATE + " TINYINT, " +
            RELATION_ID + " VARCHAR(36)," +
            USER_ID + " BIGINT, " +
            IMPORTANCE + " VARCHAR(256), " +
            BELIEF + " VARCHAR(256), " +
            DATA_STATE + " TINYINT )";

    @Override
    public void execute(SQLiteDatabase db) {
        // The table has to be created first, because both index statements below refer to its
        // columns and fail on a missing table.
        db.execSQL(CREATE_TABLE);
        // Composite index on (edit_state, user_id). By the leftmost-prefix rule it serves filters
        // on edit_state alone or on both columns together, but not on user_id alone. Unlike the
        // table statement it has no 'if not exists', so running execute a second time on the same
        // database raises an error here.
        db.execSQL("CREATE INDEX " + TABLE_NAME + "_index_" + EDIT_STATE + "_" + USER_ID + " ON " + TABLE_NAME + "('" + EDIT_STATE + "','" + USER_ID + "')");
        // Single-column index for lookups by del_state. Its name is built from the table name, the
        // word index and the column constant, joined by underscores.
        db.execSQL("CREATE INDEX " + TABLE_NAME + "_index_" + DEL_STATE + " ON " + TABLE_NAME + "('" + DEL_STATE + "')");
    }
}
