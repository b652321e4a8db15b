package com.nd.rmpersonal.dao.base;

import android.database.sqlite.SQLiteDatabase;

import com.nd.rmpersonal.alarm.model.ObjectPair;
import com.nd.rmpersonal.dao.model.EntityObject;

import java.util.List;

/**
 * 基本的实体对象操作, 具体存储由EntityStore实现
 */
public class EntityDao<T extends EntityObject> {

    /**
     * tableName and entityClass are fixed per DAO, and the single-table calls always run against
     * them.
     */
    protected String tableName;
    protected Class<T> entityClass;
    protected EntityStore store;

    /**
     * Every DAO gets its own SqliteCrudSupport, and subclasses call store directly.
     */
    public EntityDao(Class<T> entityClass, String tableName) {
        this.store = new SqliteCrudSupport();
        this.entityClass = entityClass;
        this.tableName = tableName;
    }

    /**
     * 添加实体对象
     *
     * @param entity
     * @return 空字符串
     */
    public String saveEntity(SQLiteDatabase db, T entity) {
        // Returns an empty string, not an id. BaseEntityDao overrides this to return the id of the
        // stored row.
        store.insertEntity(db, tableName, entityClass, entity);
        return "";
    }

    /**
     * Callbacks are handed to the store, which calls them after each entity's data has been
     * injected.
     */
    public List<T> getEntitys(SQLiteDatabase db, String[] columns, String selection,
                              String[] selectionArgs, String groupBy, String orderBy, PostInjectCallback... callbacks) {
        return store.getEntitys(db, tableName, entityClass, columns, selection, selectionArgs, groupBy, orderBy, callbacks);
    }

    /**
     * 更新实体对象
     *
     * @param entity
     * @param whereClause
     * @param whereArgs
     */
    public void updateEntity(SQLiteDatabase db, T entity, String whereClause, String[] whereArgs) {
        // Writes all mapped fields of entity. Use the array overload to change only some columns.
        store.updateEntity(db, tableName,
                entityClass, entity, whereClause, whereArgs);
    }

    /**
     * 更新实体对象
     *
     * @param Column
     * @param ColumValue
     * @param whereClause
     * @param whereArgs
     * @return
     */
    public boolean updateEntity(SQLiteDatabase db, String[] Column, Object[] ColumValue, String whereClause, String[] whereArgs) {
        // Column and ColumValue are paired by index, so both arrays need the same length and
        // order.
        return store.updateEntity(db, tableName, Column, ColumValue, whereClause, whereArgs);
    }

    /**
     * 删除数据库中符合条件的实体对象
     *
     * @param whereClause
     * @param whereArgs
     */
    public void deleteEntity(SQLiteDatabase db, String whereClause, String[] whereArgs) {
        // This is a physical delete. BaseEntityDao overrides it with a logical delete that keeps
        // the rows.
        store.deleteEntity(db, tableName, whereClause, whereArgs);
    }


    /**
     * 获取某个字段唯一性的数据
     *
     * @param db
     * @param columns
     * @param columnNames
     * @param values
     * @return
     */
    public T getEntityByColumn(SQLiteDatabase db, String[] columns, String[] columnNames, String[] values) {
        // columnNames and values are paired by index.
        return store.findUniqueEntityByColumn(db, tableName, entityClass, columns, columnNames, values);
    }

    /**
     * Row count of this DAO's table for the given selection.
     */
    public int querySize(SQLiteDatabase db, String selection, String[] selectionArgs) {
        return store.getSize(db, tableName, selection, selectionArgs);
    }

    public void execSql(SQLiteDatabase db, String sql, String[] bindArgs) {
        // Runs directly on db, bypassing the store and the table this DAO is bound to.
        db.execSQL(sql, bindArgs);
    }

    public List<T> getEntitysByPages(SQLiteDatabase db, String[] columns, String selection,
                                     String[] selectionArgs, String orderBy, int startPage, int size, PostInjectCallback... callbacks) {
        return store.getEntitysByPages(db, tableName, entityClass, columns, selection, selectionArgs,
                orderBy, startPage, size, callbacks);
    }

    //-----------------------------------------------------------常用关联查询方法--------------------------------------------------------------------

    /**
     * 左外关联查询
     *
     * @param db
     * @param table1
     * @param type1
     * @param tabelAias1
     * @param type2
     * @param tabelAias2
     * @param tableAias2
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
                                                             Class<T2> type2, String tabelAias2, String tableAias2,
                                                             String joinCondition, String columns1[], String whereCondition,
                                                             String groupBy, String having, String orderBy) {
        // The join methods take every table name and alias as arguments, and this DAO's own table
        // is not added.
        return store.leftJoinCombine(db, table1, type1, tabelAias1, type2, tabelAias2, tableAias2,
                joinCondition, columns1, whereCondition, groupBy, having, orderBy);
    }

    /**
     * 内关联查询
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
                                       String joinCondition, String columns1[],
                                       String whereCondition, String groupBy, String having, String orderBy) {
        return store.innerJoin(db, table1, type1, tabelAias1, type2, table2, tabelAias2,
                joinCondition, columns1, whereCondition, groupBy, having, orderBy);
    }

    public <T1, T2, T3> ObjectPair<T1, List<T2>> innerJoin(SQLiteDatabase db,
                                                           String table1, Class<T1> type1, String tabelAias1,
                                                           Class<T2> type2, String table2,
                                                           Class<T3> type3, String tableAias2, String table3, String tableAias3,
                                                           String joinCondition1, String joinCondition2,
                                                           String columns1[], String whereCondition, String groupBy,
                                                           String having, String orderBy) {
        // Three-table join that returns one T1 together with its list of T2.
        return store.innerJoin(db, table1, type1, tabelAias1, type2, table2, type3, tableAias2, table3, tableAias3,
                joinCondition1, joinCondition2, columns1, whereCondition, groupBy, having, orderBy);

    }

    /**
     * 内连接的size查询（常用于判断是否有效）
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
                                       String joinCondition, String whereCondition,
                                       String[] selectionArgs) {
        // Returns a count only, with no entities built.
        return store.innerJoinGetEntitysSize(db, table, alias,
                joinTable, joinAlias, joinCondition, whereCondition, selectionArgs);
    }

    /**
     * 内关联查询（获取关联表的size）映射成指定类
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
                                                                                    String whereCondition, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        // Each pair holds a grouped T1 and the count of joined T2 rows for it. limit is passed as
        // SQL text.
        return store.innerJoinGetEntitysAndSizeByGroup(db, table1, type1, tabelAias1,
                type2, table2, tabelAias2, columns1, joinCondition, whereCondition, selectionArgs, groupBy,
                having, orderBy, limit);
    }

    /**
     * 内连接查询动态指定字段
     *
     * @param db
     * @param table1
     * @param type1
     * @param tabelAias1
     * @param type2
     * @param table2
     * @param type3
     * @param tabelAias2
     * @param table3
     * @param tabelAias3
     * @param joinCondition1
     * @param joinCondition2
     * @param whereCondition
     * @param groupBy
     * @param having
     * @param columns1
     * @param orderBy
     * @param limit
     * @param offset
     * @param groupColumn
     * @param <T1>
     * @param <T2>
     * @param <T3>
     * @return
     */
    public <T1, T2, T3> List<ObjectPair<T1, Integer>> joinGetEntitysAndSizeByGroup(SQLiteDatabase db,
                                                                                   String table1, Class<T1> type1, String tabelAias1,
                                                                                   Class<T2> type2, String table2, Class<T3> type3, String tabelAias2, String table3,
                                                                                   String tabelAias3, String joinCondition1, String joinCondition2, String whereCondition,
                                                                                   String groupBy, String having, String columns1[], String orderBy, String limit, String offset,
                                                                                   String groupColumn) {
        return store.joinGetEntitysAndSizeByGroup(db, table1, type1, tabelAias1, type2, table2, type3,
                tabelAias2, table3, tabelAias3, joinCondition1, joinCondition2, whereCondition, groupBy, having,
                columns1, orderBy, limit, offset, groupColumn);
    }
}
