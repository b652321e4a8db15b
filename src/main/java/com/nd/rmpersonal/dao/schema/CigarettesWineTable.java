/*
 * Creates t_cigarettes_wine, one row of smoking and drinking details. It holds the is_smoke flag,
 * cigarette brands, the is_drink flag, wine types, info and brands, a remark and the shared Table
 * columns. execute then adds an index on edit state and user id.
 */
package com.nd.rmpersonal.dao.schema;

import android.database.sqlite.SQLiteDatabase;

/**
 * 抽烟与喝酒信息表结构
 */
public class CigarettesWineTable extends Table {
    /**
     * The yes/no columns is_smoke and is_drink are VARCHAR, not TINYINT, so they take TEXT
     * affinity. Brands and types are each a single text column.
     */
    public static final String TABLE_NAME = "t_cigarettes_wine";
    //创建表sql
    public final String CREATE_TABLE = "create table if not exists " + TABLE_NAME +
            " (" + ID + " VARCHAR(36) primary key ," + IS_SOMKE + " VARCHAR ," +
            CIGARETTES_BRANDS + " VARCHAR ," + REMARK + " VARCHAR, " +
            IS_DRINK + " VARCHAR, " + WINE_TYPES + " VARCHAR, " + WINE_INFO + " VARCHAR, " + WINE_BRANDS + " VARCHAR, " + Table.CUR_VERSION + " BIGINT, " +
            Table.EDIT_STATE + " TINYINT, " +
            Table.DEL_STATE + " TINYINT, " +
            Table.MODIFY_TIME + " BIGINT, " +
            Table.CREATE_TIME + " BIGINT, " +
            Table.MODULE_VERSION + " BIGINT, " +
            Table.ASSIGN_STATE + " TINYINT, " +
            Table.USER_ID + " BIGINT, " +
            Table.CREATOR_ID + " BIGINT )";

    //id
    public static final String ID = "id";
    //是否抽烟
    public static final String IS_SOMKE = "is_smoke";
    //抽烟的品牌
    public static final String CIGARETTES_BRANDS = "cigarettes_brands";
    //备注
    public static final String REMARK = "remark";
    //是否喝酒
    public static final String IS_DRINK = "is_drink";
    //酒的类型
    public static final String WINE_TYPES = "wine_types";
    //酒的信息
    public static final String WINE_INFO = "wine_info";
    //酒的品牌
    public static final String WINE_BRANDS = "wine_brands";

    @Override
    public void execute(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
        // Builds t_cigarettes_wine_index_edit_state_user_id and expects that index to be absent.
        String indexSql = "CREATE INDEX "+TABLE_NAME+"_index_" + EDIT_STATE + "_" + USER_ID + " ON " + TABLE_NAME + "('" + EDIT_STATE + "','" + USER_ID + "')";
        db.execSQL(indexSql);
    }
}
