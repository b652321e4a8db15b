package com.nd.rmpersonal.dao.base;

import android.database.sqlite.SQLiteDatabase;

import com.nd.rmpersonal.alarm.model.ObjectPair;
import com.nd.rmpersonal.dao.model.EntityObject;
import com.nd.rmpersonal.sync.model.ContentModel;

import java.util.List;

import org.json.JSONObject;

/**
 * Storage contract behind EntityDao, which always uses SqliteCrudSupport for it. Every method
 * works on the db passed in, so calls made inside DbTxSupport.executeWithTransaction share that
 * one transaction. Tables, aliases, selections and join conditions are plain strings.
 */
public interface EntityStore {

    /**
     * 根据条件查询数据库数据
     *
     * @param <T>
     * @param table
     * @param type
     * @param columns
     * @param selection
     * @param selectionArgs
     * @param groupBy
     * @param orderBy
     * @param callbacks
     * @return
     */
    public <T extends EntityObject> List<T> getEntitys(SQLiteDatabase db, String table, Class<T> type,
                                                       String[] columns, String selection, String[] selectionArgs,
                                                       String groupBy, String orderBy, PostInjectCallback... callbacks);

    /**
     * @param db
     * @param table
     * @param type
     * @param columns
     * @param selection
     * @param selectionArgs
     * @param groupBy
     * @param startPage
     * @param size
     * @param callbacks
     * @param <T>
     * @return
     */
    public <T extends EntityObject> List<T> getEntitysByPages(SQLiteDatabase db, String table, Class<T> type,
                                                              String[] columns, String selection, String[] selectionArgs,
                                                              String groupBy, int startPage, int size, PostInjectCallback... callbacks);

    /**
     * 往本地插入一条数据
     *
     * @param table
     * @param objectClass
     * @param mObject
     */
    public void insertEntity(SQLiteDatabase db, String table, Class<?> objectClass, Object mObject);

    /**
     * 更新数据
     *
     * @param table
     * @param objectClass
     * @param object
     * @param whereClause
     * @param whereArgs
     * @return
     */
    public boolean updateEntity(SQLiteDatabase db, String table, Class<?> objectClass,
                                Object object, String whereClause, String[] whereArgs);


    /**
     * 更新数据
     *
     * @param table
     * @param column
     * @param value
     * @param whereClause
     * @param whereArgs
     * @return
     */
    public boolean updateEntity(SQLiteDatabase db, String table,
                                String[] column, Object[] value, String whereClause, String[] whereArgs);

    /**
     * 删除数据
     *
     * @param db
     * @param table
     * @param whereClause
     * @param whereArgs
     * @return
     */
    public boolean deleteEntity(SQLiteDatabase db, String table, String whereClause,
                                String[] whereArgs);

    /**
     * 根据条件查询唯一的数据
     *
     * @param <T>
     * @param table
     * @param type
     * @param columns
     * @param selection
     * @param value
     * @return
     */
    public <T extends EntityObject> T findUniqueEntityByColumn(SQLiteDatabase db, String table, Class<T> type,
                                                               String[] columns, String selection[], String value[]);

    /**
     * 此处是判断冗余数据
     *
     * @param db
     * @param table
     * @param type
     * @return
     */
    public <T extends EntityObject> List<T> getRepeatRelationData(SQLiteDatabase db, String table, Class<T> type);

    /**
     * 根据条件查询数据库数量
     *
     * @param db
     * @param table
     * @param selection
     * @param selectionArgs
     * @return
     */
    public int getSize(SQLiteDatabase db, String table, String selection, String[] selectionArgs);

    /**
     * 特殊关联查询（先通过表2查找表1的数据，在把表1的数据与表2进行匹配）
     *
     * @param db
     * @param table1
     * @param type1
     * @param tabelAias1
     * @param type2
     * @param table2
     * @param type3
     * @param tableAias2
     * @param table3
     * @param tableAias3
     * @param joinCondition1
     * @param joinCondition2
     * @param columns1
     * @param whereCondition
     * @param groupBy
     * @param having
     * @param orderBy
     * @return
     */
    public <T1, T2, T3> ObjectPair<T1, List<T2>> innerJoin(SQLiteDatabase db,
                                                           String table1, Class<T1> type1, String tabelAias1,
                                                           Class<T2> type2, String table2,
                                                           Class<T3> type3, String tableAias2, String table3, String tableAias3,
                                                           String joinCondition1, String joinCondition2,
                                                           String columns1[], String whereCondition, String groupBy,
                                                           String having, String orderBy);

    /**
     * 普通关联查询
     *
     * @param db
     * @param table1
     * @param type1
     * @param tabelAias1
     * @param type2
     * @param table2
     * @param tabelAias2
     * @param joinCondition
     * @param columns1
     * @param whereCondition
     * @param groupBy
     * @param having
     * @param orderBy
     * @return
     */
    public <T1, T2> List<T2> innerJoin(SQLiteDatabase db,
                                       String table1, Class<T1> type1, String tabelAias1,
                                       Class<T2> type2, String table2, String tabelAias2,
                                       String joinCondition, String columns1[], String whereCondition,
                                       String groupBy, String having, String orderBy);

    /**
     * 左外关联查询
     *
     * @param db
     * @param table1
     * @param type1
     * @param tabelAias1
     * @param type2
     * @param table2
     * @param tabelAias2
     * @param joinCondition
     * @param columns1
     * @param whereCondition
     * @param groupBy
     * @param having
     * @param orderBy
     * @return
     */
    public <T1, T2> List<ObjectPair<T1, T2>> leftJoinCombine(SQLiteDatabase db,
                                                             String table1, Class<T1> type1, String tabelAias1,
                                                             Class<T2> type2, String table2, String tabelAias2,
                                                             String joinCondition, String columns1[],
                                                             String whereCondition, String groupBy, String having, String orderBy);

    /**
     * Runs raw SQL with bindArgs on the given db, outside any table or entity mapping.
     */
    public void execSql(SQLiteDatabase db, String sql, String[] bindArgs);

    /**
     * 根据表名查询该库的所有数据
     *
     * @param db
     * @param table
     * @return
     */
    public List<ContentModel> getEntitys(SQLiteDatabase db, String table);

    /**
     * Takes a raw JSONObject instead of a typed entity.
     */
    public void replaceJsonObject(SQLiteDatabase db, String table, JSONObject jsonObject);

    /**
     * 内连接的size查询
     *
     * @param db
     * @param table
     * @param alias
     * @param joinTable
     * @param joinAlias
     * @param joinCondition
     * @param whereCondition
     * @param selectionArgs
     * @return
     */
    public int innerJoinGetEntitysSize(SQLiteDatabase db,
                                       String table, String alias, String joinTable, String joinAlias,
                                       String joinCondition, String whereCondition, String[] selectionArgs);

    /**
     * 内关联查询（获取关联表的size）
     *
     * @param db
     * @param table1
     * @param type1
     * @param tabelAias1
     * @param type2
     * @param table2
     * @param tabelAias2
     * @param columns1
     * @param joinCondition
     * @param whereCondition
     * @param selectionArgs
     * @param groupBy
     * @param having
     * @param orderBy
     * @param limit
     * @return
     */
    public <T1, T2> List<ObjectPair<T1, Integer>> innerJoinGetEntitysAndSizeByGroup(SQLiteDatabase db,
                                                                                    String table1, Class<T1> type1, String tabelAias1,
                                                                                    Class<T2> type2, String table2, String tabelAias2,
                                                                                    String columns1[], String joinCondition,
                                                                                    String whereCondition, String[] selectionArgs, String groupBy, String having, String orderBy, String limit);

    /**
     * Three-table variant of innerJoinGetEntitysAndSizeByGroup. Each pair holds a T1 and an
     * Integer count. Limit and offset are passed as strings, and groupColumn is given separately
     * from groupBy.
     */
    public <T1, T2, T3> List<ObjectPair<T1, Integer>> joinGetEntitysAndSizeByGroup(SQLiteDatabase db,
                                                                                   String table1, Class<T1> type1, String tabelAias1,
                                                                                   Class<T2> type2, String table2, Class<T3> type3, String tabelAias2, String table3,
                                                                                   String tabelAias3, String joinCondition1, String joinCondition2, String whereCondition,
                                                                                   String groupBy, String having, String columns1[], String orderBy, String limit, String offset,
                                                                                   String groupColumn);
}
