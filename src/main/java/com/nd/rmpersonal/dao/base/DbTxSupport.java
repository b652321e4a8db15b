/*
 * Runs a SqliteTask on the database obtained from RelationDbManager for the stored context, either
 * inside a transaction or directly.
 */
package com.nd.rmpersonal.dao.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nd.rmpersonal.dao.migration.RelationDbManager;

/**
 * 在数据库上执行SqliteTask，可选择是否使用事务
 */
public class DbTxSupport {
	
	protected Context context;
	
	public DbTxSupport(Context context) {
		this.context = context;
	}

	
    /**
     * 以事务的方式同步执行操作
     * @param task
     */
    public void executeWithTransaction(SqliteTask task) {
    	SQLiteDatabase db = RelationDbManager.getDb(context);
    	try {
    		db.beginTransaction();
    		// If the task throws, setTransactionSuccessful is skipped, so endTransaction rolls
    		// back and the exception propagates.
    		task.execute(db);
    		db.setTransactionSuccessful();
    	}finally{
    		db.endTransaction();
    	}
    }
    
    /**
     * 不使用事务直接执行操作
     * @param task
     */
    public void executeWithNoTransaction (SqliteTask task) {
    	SQLiteDatabase db = RelationDbManager.getDb(context);
    	try {
    		// Without a transaction, each statement the task runs takes effect on its own.
    		task.execute(db);
    	}finally{
    	}
    }


}
