/*
 * Stores and loads entities through an Android SQLiteDatabase for EntityStore; each public method
 * receives the database from its caller, and the class keeps no fields of its own. Writes flatten
 * an entity or JSON object into ContentValues as strings and pass them to the insert, replace,
 * update or delete helpers of SQLiteDatabase. Reads build a query, step through the cursor, create
 * a new instance of the requested class for each row and fill it through BeanUtil.injectValue from
 * each column's string value, then close the cursor. The join readers match cursor indexes back to
 * bare field names by position, so they rely on BeanUtil.getColumns listing the same columns in
 * the same order with and without a table prefix.
 */
package com.nd.rmpersonal.dao.base;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.nd.rmpersonal.alarm.model.ObjectPair;
import com.nd.rmpersonal.dao.model.EntityObject;
import com.nd.rmpersonal.dao.schema.Table;
import com.nd.rmpersonal.dao.util.BeanUtil;
import com.nd.rmpersonal.sync.model.ContentModel;
import com.nd.rmpersonal.utils.FastJsonUtils;
import com.nd.rmpersonal.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实现EntityStore，以达到使用sqlite实现CRUD功能
 */
public class SqliteCrudSupport implements EntityStore {

    /**
     * Reads every field/value pair of the entity through BeanUtil and inserts one row; each value
     * is stored as its toString() text and a null field becomes an empty string, so this path
     * never writes SQL NULL.
     */
    @Override
    public void insertEntity(SQLiteDatabase db, String tableName, Class<?> entityClass, Object entity) {
        Map<String, Object> map = BeanUtil.getFieldAndValues(entityClass, entity);
        ContentValues values = new ContentValues();
        for (String key : map.keySet()) {
            values.put(key, null != map.get(key) ? map.get(key).toString() : "");  
        }
        db.insert(tableName, null, values);
    }

    /**
     * Copies every key of the JSON object into a column of the same name as a string and writes it
     * with SQLiteDatabase.replace, which removes a row that clashes on a unique or primary key
     * before inserting the new one.
     */
    @Override
    public void replaceJsonObject(SQLiteDatabase db, String tableName, JSONObject jsonObject) {
        Iterator<String> keys = jsonObject.keys();
        ContentValues values = new ContentValues();
        try {
            while (keys.hasNext()) {
                String key = keys.next();
                values.put(key, jsonObject.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        db.replace(tableName, null, values);
    }

    /**
     * Flattens the entity the same way insertEntity does (null becomes an empty string, anything
     * else its toString()) and applies it to the rows matched by whereClause and whereArgs;
     * returns true when at least one row changed.
     */
    @Override
    public boolean updateEntity(SQLiteDatabase db, String tableName, Class<?> entityClass, Object entity, String whereClause, String[] whereArgs) {
        ContentValues values = new ContentValues();
        Map<String, Object> fieldAndValues = BeanUtil.getFieldAndValues(entityClass, entity);
        for (String field : fieldAndValues.keySet()) {
            values.put(field, fieldAndValues.get(field) == null ? "" : fieldAndValues.get(field).toString());
        }
        return db.update(tableName, values, whereClause, whereArgs) > 0;
    }

    /**
     * columns and values are parallel arrays: columns[i] receives values[i] converted by
     * toDbString, so values must hold at least columns.length items. For example columns {"name",
     * "count"} with values {"a", Integer 3} store the texts "a" and "3".
     */
    @Override
    public boolean updateEntity(SQLiteDatabase db, String tableName, String[] columns, Object[] values, String whereClause, String[] whereArgs) {
        ContentValues cv = new ContentValues();
        for (int i = 0; i < columns.length; i++) {
            cv.put(columns[i], toDbString(values[i]));
        }
        return db.update(tableName, cv, whereClause, whereArgs) > 0;
    }

    /**
     * Returns true only when at least one row was deleted; a null whereClause deletes every row,
     * as SQLiteDatabase.delete defines.
     */
    @Override
    public boolean deleteEntity(SQLiteDatabase db, String tableName, String whereClause, String[] whereArgs) {
        return db.delete(tableName, whereClause, whereArgs) > 0;
    }

    /**
     * Maps each result row onto a new instance of clazz. Column names passed in are rewritten in
     * place through camelToUnderline, so the caller's array is changed; when none are given,
     * BeanUtil.getColumns supplies them. orderBy also goes through camelToUnderline, and length is
     * passed as the query LIMIT.
     */
    @Override
    public <T extends EntityObject> List<T> getEntitys(SQLiteDatabase db, String tableName, Class<T> clazz, String clumns[], String selection, String[] selectionArgs, String orderBy, String length, PostInjectCallback... callback) {

        Cursor cursor = null;
        try {
            // Prefix declared for the bean's columns; column names that carry it have it removed
            // before injection so they match the bean's field names.
            String _colum_prefix = BeanUtil.parseBeanColumnPrefix(clazz);
            if (clumns == null) {
                clumns = BeanUtil.getColumns(clazz);
            } else {
                for (int i = 0; i < clumns.length; ++i) {
                    clumns[i] = StringUtils.camelToUnderline(clumns[i]);
                }
            }
            cursor = db.query(tableName, clumns, selection, selectionArgs, null, null, StringUtils.camelToUnderline(orderBy), length);
            List<T> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                T instance = null;
                try {
                    // If the class cannot be instantiated, the exception is only printed and
                    // instance stays null; only non-null instances are added to the list below.
                    instance = clazz.newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                for (int i = 0; i < clumns.length; i++) {
                    // The prefix is cut inside the clumns array itself, so from the second row on
                    // the name is already bare and the strip normally happens once per column. For
                    // example, with prefix "t_" the column "t_name" becomes "name" on row one, and
                    // later rows use "name" directly. The query has already run, so the renaming
                    // does not shift cursor indexes.
                    if (_colum_prefix != null && clumns[i].startsWith(_colum_prefix)) {
                        clumns[i] = clumns[i].substring(_colum_prefix.length(), clumns[i].length());
                    }
                    // cursor.getString(i) lines up with clumns[i] because the query requested the
                    // columns in this order.
                    BeanUtil.injectValue(clazz, instance, clumns[i], cursor.getString(i));
                }

                // Callbacks run once per row, in the order given, after every column has been
                // injected.
                if (callback != null && callback.length > 0) {
                    for (PostInjectCallback cb : callback) {
                        cb.afterInject(instance);
                    }
                }
                if (instance != null) {
                    list.add(instance);
                }
            }
            return list;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Builds an equality filter from field and value and returns the first matching row as a new
     * clazz instance, or null when nothing matches.
     */
    @Override
    public <T extends EntityObject> T findUniqueEntityByColumn(SQLiteDatabase db, String tableName, Class<T> clazz, String columns[], String field[], String value[]) {
        T instance = null;
        Cursor cursor = null;
        try {
            // Starting from "1 = 1 " lets each field append "and <column> = ? " without a special
            // case for the first one; with no fields the filter matches every row. Two fields give
            // "1 = 1 and <first> = ? and <second> = ? ", each name run through camelToUnderline,
            // and value must supply one argument per placeholder in that order.
            String filed = "1 = 1 ";
            if (field != null && field.length > 0) {
                final int length = field.length;
                for (int i = 0; i < length; i++) {
                    filed += ("and " + StringUtils.camelToUnderline(field[i]) + " = ? ");
                }
            }
            // Unlike in getEntitys, column names given here are used without conversion, so they
            // must already be database column names.
            if (columns == null) {
                columns = BeanUtil.getColumns(clazz);
            }
            cursor = db.query(tableName, columns, filed, value, null, null, null);
            for (String v : value == null ? new String[0] : value) {
            }
            // Only the first row is read; any further matches are ignored.
            if (cursor.moveToNext()) {
                try {
                    instance = clazz.newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                for (int i = 0; i < columns.length; i++) {
                    // Column names are injected as given, without the prefix stripping that
                    // getEntitys applies.
                    BeanUtil.injectValue(clazz, instance, columns[i], cursor.getString(i));
                }
            }
            return instance;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Counts rows with SELECT count(*). selection is appended after "where", so it must be a
     * non-empty condition, and its ? placeholders are bound from selectionArgs. Returns 0 when the
     * cursor is null or yields no row.
     */
    @Override
    public int getSize(SQLiteDatabase db, String tableName, String selection, String[] selectionArgs) {
        String sql = "select count(*) from " + tableName + " where " + selection;
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        if (cursor != null) {
            int size = 0;
            if (cursor.moveToFirst()) {
                size = cursor.getInt(0);
            }
            cursor.close();
            return size;
        }
        return 0;
    }

    /**
     * Runs a statement that returns no rows, binding bindArgs to its placeholders.
     */
    @Override
    public void execSql(SQLiteDatabase db, String sql, String[] bindArgs) {
        db.execSQL(sql, bindArgs);
    }

    /**
     * Builds raw SQL ordered by orderBy descending; the pages argument becomes the LIMIT (rows
     * returned) and length becomes the OFFSET (rows skipped). For example, pages 20 and length 40
     * give "LIMIT 20  offset 40", which returns rows 41 to 60 in that order. selection and orderBy
     * must both be non-empty.
     */
    @Override
    public <T extends EntityObject> List<T> getEntitysByPages(SQLiteDatabase db, String tableName, Class<T> clazz, String clumns[], String selection, String[] selectionArgs, String orderBy, int pages, int length, PostInjectCallback... callback) {

        Cursor cursor = null;
        String sql = "";
        try {
            List<T> list = new ArrayList<T>();
            if (clumns == null) {
                clumns = BeanUtil.getColumns(clazz);
            }
            // With no columns the query is skipped and an empty list is returned.
            if (clumns != null && clumns.length > 0) {
                sql = "select ";
                for (String column : clumns) {
                    sql += column + ",";
                }
                // substring drops the trailing comma left by the loop before the from clause is
                // added.
                sql = sql.substring(0, sql.length() - 1) + " from " + tableName + " where " + selection + " order by " + orderBy + " desc LIMIT " + pages + "  offset " + length + " ";
                cursor = db.rawQuery(sql, selectionArgs);
                while (cursor.moveToNext()) {
                    T instance = null;
                    try {
                        instance = clazz.newInstance();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    for (int i = 0; i < clumns.length; i++) {
                        // Column names are injected as written, with no camelToUnderline or prefix
                        // handling.
                        BeanUtil.injectValue(clazz, instance, clumns[i], cursor.getString(i));
                    }
                    if (callback != null && callback.length > 0) {
                        for (PostInjectCallback cb : callback) {
                            cb.afterInject(instance);
                        }
                    }
                    if (instance != null) {
                        list.add(instance);
                    }
                }
            }
            return list;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Converts one value for the column-array updateEntity; the result is always put into
     * ContentValues as text.
     */
    private String toDbString(Object obj) {
        // Only these four types go through String.valueOf. Long, Double, any other object, and
        // null go through FastJsonUtils.toJson.
        if (obj instanceof String 
                || obj instanceof Integer
                || obj instanceof Boolean
                || obj instanceof Float) {
            return String.valueOf(obj);
        } else {
            return FastJsonUtils.toJson(obj);
        }
    }

    /**
     * Dumps every row of a table as ContentModel records, whatever its schema: the column list is
     * read from the table itself, each row becomes a JSONObject keyed by column name with string
     * values, and toContentModel wraps it.
     */
    @Override
    public List<ContentModel> getEntitys(SQLiteDatabase db, String tableName) {
        Cursor cursor = null;
        try {
            String[] columns = getColumnNames(db, tableName);
            cursor = db.query(tableName, columns, null, null, null, null, null);
            List<ContentModel> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                JSONObject result = new JSONObject();
                for (int i = 0; i < columns.length; i++) {
                    try {
                        result.put(columns[i], cursor.getString(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                list.add(toContentModel(result));
            }
            return list;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Runs an unfiltered select * only to read the result's column names; the cursor is closed
     * without stepping through any rows.
     */
    private String[] getColumnNames(SQLiteDatabase db, String tableName) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from " + tableName, null);
            return cursor.getColumnNames();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * id, CUR_VERSION and MODIFY_TIME are required: if one is missing or cannot be read as the
     * needed type, the JSONException is printed and the fields after it stay unset, but the partly
     * filled model is still returned. MODULE_VERSION and ASSIGN_STATE are read only when present.
     */
    private ContentModel toContentModel(JSONObject json) {
        ContentModel content = new ContentModel();
        try {
            content.setId(json.getString("id"));
            // content holds the whole row as JSON text, with every value as a string because the
            // row was read with getString.
            content.setContent(json.toString());
            content.setCurVersion(json.getLong(Table.CUR_VERSION));
            content.setOperateTime(json.getLong(Table.MODIFY_TIME));
            if (json.has(Table.MODULE_VERSION)) {
                content.setModelVersion(json.getInt(Table.MODULE_VERSION));
            }
            if (json.has(Table.ASSIGN_STATE)) {
                content.setAssignState(json.getInt(Table.ASSIGN_STATE));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Returns the live rows (del_state not 1) whose non-empty relation_id is shared by more than
     * one live row. For example, three live rows with relation_id "r" and one with "s" return the
     * three "r" rows. The table must have relation_id and del_state columns.
     */
    @Override
    public <T extends EntityObject> List<T> getRepeatRelationData(SQLiteDatabase db, String tableName, Class<T> entityClazz) {
        Cursor cursor = null;
        String sql = "";
        try {
            List<T> list = new ArrayList<T>();
            String[] columns = BeanUtil.getColumns(entityClazz);
            if (columns.length > 0) {
                sql = "select ";
                for (String column : columns) {
                    sql += column + ",";
                }
                sql = sql.substring(0, sql.length() - 1) + " from " + tableName + " where del_state !=1 and relation_id in (select relation_id from " + tableName + " where relation_id !='' and del_state !=1 group by relation_id having count(1)>1)";
                cursor = db.rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    T instance = null;
                    try {
                        instance = entityClazz.newInstance();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    // Values map to entity fields by position, following the order of getColumns
                    // used to build the select list.
                    for (int i = 0; i < columns.length; i++) {
                        BeanUtil.injectValue(entityClazz, instance, columns[i], cursor.getString(i));
                    }
                    if (instance != null) {
                        list.add(instance);
                    }
                }
            }
            return list;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public <T1, T2> List<ObjectPair<T1, T2>> leftJoinCombine(SQLiteDatabase db, String tableName, Class<T1> clazz1,
                                                             String joinTableName, Class<T2> clazz2, String column, String condition, String selection,
                                                             String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        // Reads every field of both classes in one left join, matched on tableName.column =
        // joinTableName.condition; each row yields a pair of two new instances.
        String con1 = tableName + ".";
        String con2 = joinTableName + ".";
        String[] querstr1 = BeanUtil.getColumns(clazz1);
        String[] querstr2 = BeanUtil.getColumns(clazz2);
        // The prefixed names go into the SQL so each column is tied to its table, while the bare
        // names in querstr1 and querstr2 are used for injection; both forms must list columns in
        // the same order.
        String[] con1querstr = BeanUtil.getColumns(clazz1, con1);
        String[] con2querstr = BeanUtil.getColumns(clazz2, con2);
        String[] querstr = concatColumns(con1querstr, con2querstr);;
        String tables = tableName + " left join " + joinTableName + " on " + con1 + column + "=" + con2 + condition;
        Cursor cursor = db.query(tables, querstr, selection, selectionArgs, groupBy, having, orderBy, limit);

        try {
            List<ObjectPair<T1, T2>> resultListAll = new ArrayList<ObjectPair<T1, T2>>();
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    T1 obj1 = clazz1.newInstance();
                    T2 obj2 = clazz2.newInstance();
                    ObjectPair<T1, T2> objectPair = new ObjectPair<>(obj1, obj2);
                    // Cursor columns 0 to con1querstr.length - 1 belong to clazz1 and the rest to
                    // clazz2. For example, three columns for clazz1 and two for clazz2 put indexes
                    // 0 to 2 into obj1 and indexes 3 and 4 into obj2 as querstr2[0] and
                    // querstr2[1].
                    for (int i = 0; i < con1querstr.length; i++) {
                        BeanUtil.injectValue(clazz1, obj1, querstr1[i], cursor.getString(i));
                    }
                    for (int i = con1querstr.length; i < querstr.length; i++) {
                        BeanUtil.injectValue(clazz2, obj2, querstr2[i - con1querstr.length], cursor.getString(i));
                    }
                    // A row from the left table with no match in the join table still produces a
                    // pair; obj2 then receives the null strings that the left join yields for its
                    // columns.
                    resultListAll.add(objectPair);
                } while (cursor.moveToNext());
            }
            return resultListAll;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 合并字段名
     */
    private static String[] concatColumns(String[] first, String[] second) {
        // The result keeps first's entries followed by second's, so index first.length is where
        // the second table's columns begin.
        String[] result = new String[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public <T1, T2> List<T2> innerJoin(SQLiteDatabase db, String tableName, Class<T1> tableClass, String joinTableName, Class<T2> joinClass, String column,
                                       String condition, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        // Joins the two tables but returns only the join table's objects; tableClass's columns are
        // still selected, which is why injection starts at tableQuerstr1.length.
        String tablePrefix = tableName + ".";
        String leftPrefix = joinTableName + ".";
        String[] joinQuerstr2 = BeanUtil.getColumns(joinClass);
        String[] tableQuerstr1 = BeanUtil.getColumns(tableClass, tablePrefix);
        String[] joinQuerstr1 = BeanUtil.getColumns(joinClass, leftPrefix);
        String[] querstr = concatColumns(tableQuerstr1, joinQuerstr1);

        // The on clause reads tableName.column=joinTableName.condition, so condition names a
        // column of the join table.
        String tables = tableName + " inner join " + joinTableName + " on " + tablePrefix + column + "=" + leftPrefix + condition;
        Cursor cursor = db.query(tables, querstr, selection, selectionArgs, groupBy, having, orderBy, limit);
        try {
            List<T2> resultListAll = new ArrayList<>();
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    T2 obj2 = joinClass.newInstance();
                    for (int i = tableQuerstr1.length; i < querstr.length; i++) {
                        BeanUtil.injectValue(joinClass, obj2, joinQuerstr2[i - tableQuerstr1.length], cursor.getString(i));
                    }
                    resultListAll.add(obj2);
                } while (cursor.moveToNext());
            }
            return resultListAll;
        } catch (IllegalAccessException | InstantiationException | RuntimeException e) {
            Log.e("IDbCrudSupport", e.toString(), e);
        } finally {
            if (null != cursor) {
                try {
                    cursor.close();
                } catch (RuntimeException e) {
                    Log.e("IDbCrudSupport", e.toString(), e);
                }
            }
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public <T1, T2, T3> ObjectPair<T1, List<T2>> innerJoin(SQLiteDatabase db, String tableName, Class<T1> clazz1, String joinTableName, Class<T2> clazz2, String relationTableName,
                                                           Class<T3> clazz3, String column, String joinColumn, String relationColumn, String relationJoinColumn, String selection,
                                                           String[] selectionArgs, String groupBy, String having,
                                                           String orderBy, String limit) {
        // Links tableName to joinTableName through relationTableName: tableName.column =
        // relation.relationColumn and joinTableName.joinColumn = relation.relationJoinColumn. The
        // relation table's own columns are not selected.
        String con1 = tableName + ".";
        String con2 = joinTableName + ".";
        String con3 = relationTableName + ".";
        String[] querstr1 = BeanUtil.getColumns(clazz1);
        String[] querstr2 = BeanUtil.getColumns(clazz2);
        String[] con1querstr = BeanUtil.getColumns(clazz1, con1);;
        String[] con2querstr = BeanUtil.getColumns(clazz2, con2);;
        String[] querstr = concatColumns(con1querstr, con2querstr);;
        String tables = tableName + " inner join " + relationTableName + " on " + con1 + column + "=" + con3 + relationColumn + " " +
                "inner join " + joinTableName + " on " + con2 + joinColumn + " = " + con3 + relationJoinColumn;
        Cursor cursor = db.query(tables, querstr, selection, selectionArgs, groupBy, having, orderBy, limit);
        try {
            T1 obj1 = null;
            List<T2> resultListAll = new ArrayList<>();
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    T2 obj2 = clazz2.newInstance();
                    // The first object is filled only from the first row; the tableName columns on
                    // later rows are ignored, so the result describes the record found in the
                    // first row.
                    if (obj1 == null) {
                        obj1 = clazz1.newInstance();
                        for (int i = 0; i < con1querstr.length; i++) {
                            BeanUtil.injectValue(clazz1, obj1, querstr1[i], cursor.getString(i));
                        }
                    }
                    for (int i = con1querstr.length; i < querstr.length; i++) {
                        BeanUtil.injectValue(clazz2, obj2, querstr2[i - con1querstr.length], cursor.getString(i));
                    }
                    resultListAll.add(obj2);
                } while (cursor.moveToNext());
            }
            // With no rows, the pair holds a null first object and an empty list.
            return new ObjectPair<>(obj1, resultListAll);
        } catch (IllegalAccessException | InstantiationException | RuntimeException e) {
            Log.e("IDbCrudSupport", e.toString(), e);
        } finally {
            if (null != cursor) {
                try {
                    cursor.close();
                } catch (RuntimeException e) {
                    Log.e("IDbCrudSupport", e.toString(), e);
                }
            }
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int innerJoinGetEntitysSize(SQLiteDatabase db, String tableName, String joinTableName, String rightColumn, String rightJoinTableCondition,
                                       String leftTableCondition, String selection, String[] selectionArgs) {
        // Counts joined rows; leftTableCondition, when not null, is added to the on clause with
        // "and", while selection goes after "where" and must be non-empty. For example, tableName
        // a, joinTableName b, rightColumn id, rightJoinTableCondition a_id and a null
        // leftTableCondition give "a inner join b on a.id=b.a_id".
        String tablePrefix = tableName + ".";
        String rightPrefix = joinTableName + ".";
        String onString = " on " + tablePrefix + rightColumn
                + "=" + rightPrefix + rightJoinTableCondition + (leftTableCondition == null ? "" : " and " + leftTableCondition);
        String tables = tableName + " inner join " + joinTableName + onString;
        String sql = "select count(*) from " + tables + " where " + selection;
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        if (cursor != null) {
            int size = 0;
            if (cursor.moveToFirst()) {
                size = cursor.getInt(0);
            }
            cursor.close();
            return size;
        }
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public <T1, T2> List<ObjectPair<T1, Integer>> innerJoinGetEntitysAndSizeByGroup(SQLiteDatabase db, String tableName, Class<T1> clazz1, String joinTableName, Class<T2> clazz2, String column,
                                                                                    String condition, String[] table1Querstr, String table2Querstr, String selection, String[] selectionArgs,
                                                                                    String groupBy, String having, String orderBy, String limit) {
        // Selects clazz1's prefixed columns plus one caller-supplied expression, table2Querstr,
        // placed last; its value is read from the last cursor column and becomes the Integer of
        // each pair.
        String con1 = tableName + ".";
        String con2 = joinTableName + ".";
        String[] querstr1 = BeanUtil.getColumns(clazz1);
        String[] con1querstr = BeanUtil.getColumns(clazz1, con1);
        String[] querstr = concatColumns(con1querstr, new String[]{ table2Querstr });

        String tables = tableName + " inner join " + joinTableName + " on " + con1 + column + "=" + con2 + condition;

        Cursor cursor = db.query(tables, querstr, selection, selectionArgs, groupBy, having, orderBy, limit);
            try {
                List<ObjectPair<T1, Integer>> resultListAll = new ArrayList<>();
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        T1 obj1 = clazz1.newInstance();
                        Integer obj2 = null;
                        for (int i = 0; i < con1querstr.length; i++) {
                            BeanUtil.injectValue(clazz1, obj1, querstr1[i], cursor.getString(i));
                        }
                        // The last column is parsed with Integer.valueOf; a null or non-numeric
                        // value throws NumberFormatException, which the RuntimeException catch
                        // below turns into a null result for the whole call.
                        String s = cursor.getString(querstr.length - 1);
                        obj2 = Integer.valueOf(s);
                        if (obj1 != null && obj2!=null) {
                            resultListAll.add(new ObjectPair<>(obj1, obj2));
                        }
                    } while (cursor.moveToNext());
                }
                return resultListAll;
            } catch (IllegalAccessException | InstantiationException | RuntimeException e) {
                Log.e("IDbCrudSupport", e.toString(), e);
            } finally {
                if (null != cursor) {
                    try {
                        cursor.close();
                    } catch (RuntimeException e) {
                        Log.e("IDbCrudSupport", e.toString(), e);
                    }
                }
            }
            return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public <T1, T2, T3> List<ObjectPair<T1, Integer>> joinGetEntitysAndSizeByGroup(SQLiteDatabase db, String mainTable, Class<T1> mtClass, String joinTable,
                                                                                    Class<T2> jtClass, String secTable, Class<T3> secClass, String mainColumn, String joinColumn,
                                                                                    String secMainColumn, String secJoinColumn, String secCondition, String joinCondition, String countColumn, String selection,
                                                                                    String[] args, String groupBy, String having, String orderBy, String limit) {
        // Joins mainTable to secTable with an inner join, then joinTable to secTable with a left
        // join, each with an optional extra "and" condition; main rows with no secTable match are
        // dropped, while rows with no joinTable match are kept.
        String con1 = mainTable + ".";
        String con2 = joinTable + ".";
        String con3 = secTable + ".";
        String[] querstr1 = BeanUtil.getColumns(mtClass);
        String[] con1querstr = BeanUtil.getColumns(mtClass, con1);
        String[] querstr = concatColumns(con1querstr, new String[]{ countColumn });

        // For tables m, s and j, a null secCondition and joinCondition "j.x = 1" give "m inner
        // join s on m.id=s.mid left join j on j.id = s.jid and j.x = 1" when the matching columns
        // are id, mid, id and jid.
        String tables = mainTable + " inner join " + secTable + " on " + con1 + mainColumn + "=" + con3 + secMainColumn + (secCondition == null ? "" : " and " + secCondition) +
                " left join " + joinTable + " on " + con2 + joinColumn + " = " + con3 + secJoinColumn + (joinCondition == null ? "" : " and " + joinCondition);

        Cursor cursor = db.query(tables, querstr, selection, args, groupBy, having, orderBy, limit);
        try {
            List<ObjectPair<T1, Integer>> resultListAll = new ArrayList<>();
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    T1 obj1 = mtClass.newInstance();
                    Integer obj2 = null;
                    for (int i = 0; i < con1querstr.length; i++) {
                        BeanUtil.injectValue(mtClass, obj1, querstr1[i], cursor.getString(i));
                    }
                    // countColumn is the last selected expression, and its value becomes the
                    // Integer of each pair; one null or non-numeric value throws, and the catch
                    // below then makes the method return null.
                    String s = cursor.getString(querstr.length - 1);
                    obj2 = Integer.valueOf(s);
                    if (obj1 != null && obj2!=null) {
                        resultListAll.add(new ObjectPair<>(obj1, obj2));
                    }
                } while (cursor.moveToNext());
            }
            return resultListAll;
        } catch (IllegalAccessException | InstantiationException | RuntimeException e) {
            Log.e("IDbCrudSupport", e.toString(), e);
        } finally {
            if (null != cursor) {
                try {
                    cursor.close();
                } catch (RuntimeException e) {
                    Log.e("IDbCrudSupport", e.toString(), e);
                }
            }
        }
        return null;
    }
}
