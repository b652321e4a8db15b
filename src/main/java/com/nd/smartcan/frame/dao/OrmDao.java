/*
 * Wraps an ORMLite RuntimeExceptionDao for the entity type given as the subclass's first type
 * argument. It offers null-checked insert, delete, update and query calls, raw SQL entry points
 * and a batched insert. The constructor resolves the entity class by reflection and registers it
 * with the shared OrmDatabaseHelper, and the resulting handle is the only state that the public
 * methods read. When no helper is available the handle stays null, and each public method then
 * skips the database and returns false, 0, null or nothing. Raw update and query calls check the
 * statement's leading keyword before running it.
 */
package com.nd.smartcan.frame.dao;

import android.text.TextUtils;

import com.j256.ormlite.support.DatabaseConnection;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.nd.smartcan.commons.util.language.ReflectHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.frame.orm.OrmDatabaseHelper;
import com.nd.smartcan.frame.orm.OrmHandler;
import com.nd.smartcan.frame.orm.outInterface.ICustomObject;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class OrmDao<T, ID> {

	/**
	 * Assigned only in the constructor and null when no OrmDatabaseHelper existed then, so a DAO
	 * built in that state stays inert for its whole life.
	 */
	private RuntimeExceptionDao<T, ID> dbTableHandler;
	private static final String TAG = "OrmDao";

	public OrmDao() {
		// getEntityClass asks ReflectHelper for generic argument 0 of this runtime class's
		// superclass, so registration depends on the subclass declaring T.
		Class<T> clazz = getEntityClass(0);
		OrmDatabaseHelper helper = OrmHandler.getOrmDatabaseHelper();
		if (helper != null) {
			dbTableHandler = helper.registerOrmClass(clazz);
		} else {
			// Construction still completes after this log, leaving the handle null.
			Logger.e(TAG, "获取数据库句柄为null，可能是没有发现相应的注解类");
		}
	}

	/**
	 * Orm类数据对象 插入数据库
	 * @param noteBean
	 * @return
	 */
	public boolean insert(T noteBean) {
		if (noteBean == null) {
			throw new IllegalArgumentException("OrmDao insert 的参数是null");
		}
		int count = 0;
		// Without a handle the count stays 0, so the result is false.
		if (dbTableHandler != null) {
			count = dbTableHandler.create(noteBean);
		}
		// Success means exactly one created row, which is the row count that create returns for a
		// single object.
		return (count == 1 ? true : false);
	}

	/**
	 * Orm类数据对象 根据主键删除数据库中的记录
	 * 
	 * @param id
	 * @return
	 */
	public boolean delete(ID id) {
		if (id == null) {
			throw new IllegalArgumentException("OrmDao delete 的参数是null");
		}
		int count = 0;
		if (dbTableHandler != null) {
			count = dbTableHandler.deleteById(id);
		}
		// Any positive count counts as deleted, while 0 covers both an unknown id and a missing
		// handle.
		return (count > 0 ? true : false);
	}

	/**
	 * Orm类数据对象 根据传入对象，在数据库中查询并修改
	 * 
	 * @param wantModefyBean
	 * @return
	 */
	public int update(T wantModefyBean) {
		if (wantModefyBean == null) {
			throw new IllegalArgumentException("OrmDao wantModefyBean 的参数是null");
		}
		int count = 0;
		if (dbTableHandler != null) {
			count = dbTableHandler.update(wantModefyBean);
		}
		// Returns the number of rows updated, or 0 when no handle exists.
		return count;
	}

	/**
	 * 直接传入SQL 语句，以及参数，修改记录
	 * 
	 * @param statement
	 * @param arguments
	 * @return
	 */
	public int update(String statement, String... arguments) {
		// The prefix test trims leading whitespace and lowercases with Locale.ENGLISH, so it does
		// not depend on the device locale; "  UPDATE t SET a=?" passes while "delete from t"
		// throws.
		if (TextUtils.isEmpty(statement) || !statement.trim().toLowerCase(Locale.ENGLISH).startsWith("update")) {
			throw new IllegalArgumentException("OrmDao update(String statement, String... arguments) statement 的参数是空，或者不是以update 开始");
		}
		int count = 0;
		if (dbTableHandler != null) {
			count = dbTableHandler.updateRaw(statement, arguments);
		}
		return count;
	}

	/**
	 * 输入一个需要查询的字段，和值，查询匹配
	 * 
	 * @param fieldName
	 * @param values
	 * @return
	 */
	public List<T> query(String fieldName, Object values) {
		if (fieldName == null) {
			throw new IllegalArgumentException("OrmDao query(String fieldName, Object value) 的参数是null");
		}
		List<T> result = null;
		if (dbTableHandler != null) {
			// Matches rows whose fieldName column equals values; without a handle this returns
			// null rather than an empty list, so callers must check.
			result = dbTableHandler.queryForEq(fieldName, values);
		}
		return result;
	}

	public T queryForId(ID id){
		if (id == null) {
			throw new IllegalArgumentException("OrmDao queryForId(ID id) 的参数是null");
		}
		T result = null;
		if (dbTableHandler != null) {
			result = dbTableHandler.queryForId(id);
		}
		return result;
	}
	
	/**
	 * 输入一个hashMap 来表示多个查询条件
	 * 
	 * @param queryCondition
	 * @return
	 */
	public List<T> query(Map<String, Object> queryCondition) {
		if (queryCondition == null) {
			throw new IllegalArgumentException("OrmDao query(String fieldName, Object value) 的参数是null");
		}
		List<T> result = null;
		if (dbTableHandler != null) {
			// Each map entry becomes an equality condition, and ORMLite joins them with AND.
			result = dbTableHandler.queryForFieldValues(queryCondition);
		}
		return result;
	}

	/**
	 * 查询全部数据
	 * @return
	 */
	public List<T> queryForAll(){
		List<T> result = null;
		if (dbTableHandler != null) {
			result = dbTableHandler.queryForAll();
		}
		return result;
	}
	
	/**
	 * Orm类数据对象 通过Sql语句查询
	 * 
	 * @param querySql
	 * @param arguments
	 * @return
	 */
	public List<T> query(String querySql, String... arguments) {
		// Rows are mapped onto T by the DAO's raw row mapper, so only statements starting with
		// "select * from" are accepted, ignoring case and leading whitespace.
		if (TextUtils.isEmpty(querySql) || !querySql.trim().toLowerCase(Locale.ENGLISH).startsWith("select * from")) {
			throw new IllegalArgumentException("OrmDao query(String query, String... arguments) 中 querySql 必须以 select * from  开始 ");
		}
		List<T> result = null;
		if (dbTableHandler != null) {
			GenericRawResults tempResult = dbTableHandler.queryRaw(querySql, dbTableHandler.getRawRowMapper(), arguments);
			if (tempResult != null){ 
				try {
					// A SQLException while reading leaves result null after a warning, and the
					// finally block closes the results in both cases.
					result = tempResult.getResults();
				}catch (SQLException e){
					Logger.w(TAG, "query:" +e.getMessage());
				}finally{
					if (tempResult != null){
						try {
							tempResult.close();
						} catch (SQLException e) {
							Logger.w(TAG, "query:" + e.getMessage());
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * 通过Sql语句查询
	 */
	public List<Object> query(String querySql, ICustomObject icustom, String... arguments) {
		// Any select is allowed here because icustom is passed to queryRaw in the row-mapper
		// position and builds each row, which comes back as a plain Object.
		if (icustom == null || TextUtils.isEmpty(querySql) || !querySql.trim().toLowerCase(Locale.ENGLISH).startsWith("select")) {
			throw new IllegalArgumentException("OrmDao query(String querySql, ICustomObject customObject, String... arguments) 中， querySql和customObject不能为空 "
					+ "querySql 必须以 select  开始 ");
		}
		List<Object> result = null;
		if (dbTableHandler != null) {
			GenericRawResults tempResult = dbTableHandler.queryRaw(querySql, icustom, arguments);
			if (tempResult != null){ 
				try {
					result = tempResult.getResults();
				}catch (SQLException e){
					Logger.w(TAG, "query:" +e.getMessage());
				}finally{
					if (tempResult != null){
						try {
							tempResult.close();
						} catch (SQLException e) {
							Logger.w(TAG, "query:" + e.getMessage());
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * 直接执行传入的SQL语句
	 * @param statement
	 * @param arguments
	 * @return 返回 修改的行数
	 */
	public int executeRaw(String statement, String... arguments){
		LogHandler.d("OrmDao", "run executeRaw statement=" + statement + " arguments " + arguments.toString());
		// No keyword check applies to this path: any statement is handed to executeRaw, and the
		// result is 0 when no handle exists.
		if (dbTableHandler == null) {
			return 0;
		}
		return dbTableHandler.executeRaw(statement, arguments);
	}

	/**
	 * Index 0 selects T, the first type argument of the subclass's generic superclass.
	 */
	@SuppressWarnings("unchecked")
	private Class<T> getEntityClass(int index) {
		return ReflectHelper.getSuperClassGenericType(this.getClass(), index);
	}

	/**
	 * Batch size used by the two-argument bulk insert.
	 */
	private static final int DEFAULT_COMMIT_LINES = 1000;

	/**
	 * 批量插入，每 commitLines 条提交一次；出错时仍提交已写入的部分再抛出异常
	 */
    protected void insert(List<T> data, RuntimeExceptionDao<T, ID> dao, boolean insertIfExists, int commitLines) throws SQLException
    {
        // Runs the whole batch on one thread connection. A savepoint is opened, each item goes
        // through createOrUpdate or createIfNotExists, and the savepoint is committed and reopened
        // whenever the index is a multiple of commitLines. For example, with commitLines 1000 and
        // 2500 items, commits happen after indexes 0, 1000 and 2000, and the finally block commits
        // 2001 to 2499.
        Logger.d(TAG, "starting batch run using transactions directly");

		long startTime = System.currentTimeMillis();
		DatabaseConnection database = dao.startThreadConnection();
		Savepoint point = null;
        int lastCommitIndex = 0;

		try {
			point = database.setSavePoint(null);
			for(int i = 0; i < data.size(); i++){
				T item = data.get(i);
				if (insertIfExists) {
					dao.createOrUpdate(item);
				} else {
					dao.createIfNotExists(item);
				}

				// A commitLines of 0 makes this modulo throw ArithmeticException after the first
				// item, and the finally block still commits that item.
				if (i % commitLines == 0) {
					database.commit(point);
                    point = database.setSavePoint(null);

                    Logger.d(TAG, "commit " + lastCommitIndex + "-" + i);
                    // lastCommitIndex only feeds the logged commit ranges.
                    lastCommitIndex = i;
				}
			}
        } finally {
			// Runs on success and on exception, so rows written before a failure are committed
			// before the exception propagates; the thread connection is then released.
			database.commit(point);
            Logger.d(TAG, "commit " + lastCommitIndex + "-" + data.size());
			dao.endThreadConnection(database);
		}

		long endTime = System.currentTimeMillis();
		Logger.d(TAG, "bulk transaction run finished after " + (endTime - startTime) + "ms");
	}

	public void insert(List<T> data, boolean isForceUpdate, int commitLines) throws SQLException {
		// Without a handle the batch is dropped without error.
		if (dbTableHandler == null) {
			return;
		}
		insert(data, dbTableHandler, isForceUpdate, commitLines);
	}

	public void insert(List<T> data, boolean isForceUpdate) throws SQLException {
		// Commits every DEFAULT_COMMIT_LINES (1000) items.
		insert(data, isForceUpdate, DEFAULT_COMMIT_LINES);
	}

}
