/*
 * Adds an Android Context, and a DbTxSupport built from it, to the entity DAO, and keeps its own
 * model class and table name for subclasses.
 */
package com.nd.rmpersonal.dao.base;

import android.content.Context;

import com.nd.rmpersonal.dao.model.EntityObject;

/**
 * 带上下文的实体对象操作，主要用于sqlite数据库相关操作
 */
public class ContextEntityDao<T extends EntityObject> extends EntityDao<T> {

    protected Context context;
    protected DbTxSupport txSupport;
    /**
     * Same values as the superclass entityClass and tableName; BaseEntityDao writes through these.
     */
    protected Class<T> modelClass;
    protected String dbTable;

    public ContextEntityDao(Context context, Class<T> modelClass, String dbTable) {
        super(modelClass, dbTable);
        this.modelClass = modelClass;
        this.dbTable = dbTable;
        this.txSupport = new DbTxSupport(context);
        this.context = context;
    }

    public DbTxSupport getDbTxSupport() {
        return txSupport;
    }
}
