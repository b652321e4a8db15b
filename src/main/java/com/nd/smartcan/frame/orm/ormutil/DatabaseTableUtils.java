/*
 * Brings a SQLite table in line with an ORMLite entity class without losing its data. If the table
 * is missing it is created; otherwise missing columns are added with ALTER TABLE ADD COLUMN, and
 * indexes named on fields but absent from the schema are created. upgradeTable delegates to
 * upgradeTablePlanA, which reads the table's rows from sqlite_master through the SQLiteMaster DAO
 * and parses existing index definitions into column lists. It compares these with the class's
 * TableInfo field types, then runs the collected statements through the entity's own DAO, with
 * addCreateIndexStatements building the index SQL. Columns and indexes are never dropped or
 * altered.
 */
package com.nd.smartcan.frame.orm.ormutil;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.table.TableInfo;
import com.j256.ormlite.table.TableUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DatabaseTableUtils.
 * <pre>数据库操作工具类。</pre>
 */
public final class DatabaseTableUtils {

	private static final String TAG = "DatabaseTableUtils";

	private DatabaseTableUtils() {
	}

	/**
	 * 触发数据库操作
	 * <pre>
	 * 为初始化数据库本身。
	 * </pre>
	 */
	public static void triggerDatabaseOperation(ConnectionSource connectionSource) {
		try {
			// The count's value is discarded; any SQLException is logged rather than thrown.
			Dao<SQLiteMaster, String> masterDao = getSQLiteMasterDao(connectionSource);
			if (null != masterDao) {
				masterDao.countOf();
			}
		} catch (SQLException e) {
			Logger.e(TAG, e.getMessage());
		}
	}

	/**
	 * 获取sqlite_master表dao。
	 * @param connectionSource 数据库连接。
	 */
	private static Dao<SQLiteMaster, String> getSQLiteMasterDao(ConnectionSource connectionSource) {
		Dao<SQLiteMaster, String> dao = null;
		try {
			// On failure the error is logged and null is returned, which callers must check.
			dao = DaoManager.createDao(connectionSource, SQLiteMaster.class);
		} catch (SQLException e) {
			Logger.i(TAG, e.getMessage());
		}
		return dao;
	}

	/**
	 * 获取SQLiteMaster列表，查询失败时返回null。
	 */
	private static List<SQLiteMaster> getSQLiteMasterListByTableName(ConnectionSource connectionSource, String tableName) {
		Dao<SQLiteMaster, String> tableInfoDao = getSQLiteMasterDao(connectionSource);
		if (null == tableInfoDao) {
			return null;
		}
		com.j256.ormlite.stmt.QueryBuilder<SQLiteMaster, String> sqliteMasterQueryBuilder = tableInfoDao.queryBuilder();
		// Clears any prior where or ordering state on the builder so that only the tbl_name filter
		// applies.
		sqliteMasterQueryBuilder.reset();

		List<SQLiteMaster> sqliteMasterList = null;
		try {
			// tbl_name matches both the table's own row and the rows of indexes attached to it, so
			// one query returns both kinds.
			sqliteMasterQueryBuilder.where().eq("tbl_name", tableName);
			sqliteMasterList = new ArrayList<SQLiteMaster>();
			sqliteMasterList = sqliteMasterQueryBuilder.query();
		} catch (SQLException e) {
			Log.i(TAG, e.getMessage());
			// A failed query yields null; the caller treats null the same as an empty list,
			// meaning the table is absent.
			sqliteMasterList = null;
		}

		return sqliteMasterList;
	}

	public static <T> int createTable(SQLiteDatabase db, ConnectionSource connection, Class<T> dataClass) throws SQLException {
		return TableUtils.createTable(connection, dataClass);
	}

	public static <T, ID> boolean upgradeTable(SQLiteDatabase db, ConnectionSource connectionSource, Class<T> dataClass)
			throws SQLException {
		return upgradeTablePlanA(db, connectionSource, dataClass);
	}

	/**
	 * Plan A: 表升级：对比当前实体类和sqlite_master表，生成alter sql语句执行
	 * <pre>
	 * UpgradeTable 方法。
	 * 1.比对实体类属性和表中字段，生成add语句，执行。//注：sqlite不能很好的删除字段，本方法不处理删除字段表情况。
	 * 2.比对实体类索引和表中索引，生成create index语句，执行。//注：sqlite不能很好的删除索引，本方法不处理字段无用索引等情况。
	 * </pre>
	 * @return sqlite_master系统表或表结构未找到时返回false，否则返回true
	 */
	private static <T, ID> boolean upgradeTablePlanA(SQLiteDatabase db, ConnectionSource connectionSource, Class<T> dataClass)
			throws SQLException {
		// 0. 公共指令收集
		List<String> addFieldSqlList = new ArrayList<String>();
		List<String> createIndexSqlList = new ArrayList<String>();
		com.j256.ormlite.db.DatabaseType databaseType = connectionSource.getDatabaseType();

		// 1. 表升级
		Dao<T, ID> dao = (Dao<T, ID>) DaoManager.createDao(connectionSource, dataClass);
		// The cast to BaseDaoImpl reaches getTableInfo, which holds the table name and field types
		// derived from the class annotations.
		TableInfo tableInfo = ((BaseDaoImpl<T, ID>) dao).getTableInfo();// 表信息
		String tableName = tableInfo.getTableName();// 表名

		// 1.1 判断：如果表名 等于 sqlite_master，不处理。该表是系统表。
		if ("sqlite_master".equals(tableName)) {
			Log.i(TAG, "--加载系统表【" + tableName + "】是系统自带，不用APP维护 sqlite_master ！");
			// The SQLiteMaster entity maps onto the system table itself, so it returns false
			// before any schema work.
			return false;
		}
		Log.d(TAG, "--Start Plan A：升级表【" + tableName + "】");
		long startTime = System.currentTimeMillis();

		List<SQLiteMaster> sqliteMasterList = getSQLiteMasterListByTableName(connectionSource, tableName);
		SQLiteMaster tempTableInfo = null;
		boolean existTable = true;
		// A failed lookup and an empty result both lead to the createTable branch below.
		if ((null == sqliteMasterList) || (sqliteMasterList.size() < 1)) {
			existTable = false;
		}
		if (existTable) {
			/*
			 * 1.2解析sqlite_master表的创建语句，格式化为list结构，用于存储字段，后续当前实体类表信息需要比较
			 */
			// 表索引sql语句解析 格式化
			Map<String, List<String>> sqlDefinitionIndexs = new HashMap<String, List<String>>();
			// 实体类中新出现的索引
			Map<String, List<String>> newIndexColumns = new HashMap<String, List<String>>();
			for (SQLiteMaster temp : sqliteMasterList) {
				// The "table" row carries the CREATE TABLE sql and "index" rows carry CREATE INDEX
				// sql. Indexes SQLite creates automatically have no sql and are skipped by the
				// emptiness check.
				if ("table".equals(temp.getType())) {
					// 存 表结构 sql语句
					tempTableInfo = temp;
				} else if (("index".equals(temp.getType()))
						&& (false == TextUtils.isEmpty(temp.getSql()))) {
					// 存 索引结构 sql语句
					String indexName = temp.getName();
					String indexCreateSql = temp.getSql();
					// 格式化索引语句，并存入sqlDefinitionIndexs
					if (false == TextUtils.isEmpty(indexCreateSql)) {
						indexCreateSql = indexCreateSql.replace(" ", "").replace("`", "");
						// Example: CREATE INDEX `i` ON `t` ( `a`, `b` ) loses its spaces and
						// backticks, giving CREATEINDEXiONt(a,b). The text between the first '('
						// and the first ')' is a,b, which splits into [a, b].
						indexCreateSql = indexCreateSql.substring(indexCreateSql.indexOf('(') + 1, indexCreateSql.indexOf(')'));
						String[] indexColumnNameArr = indexCreateSql.split(",");
						List<String> indexColumnNameList = new ArrayList<String>();
						for (String index : indexColumnNameArr) {
							indexColumnNameList.add(index);
						}
						sqlDefinitionIndexs.put(indexName, indexColumnNameList);
					}
				}
			}
			if (null == tempTableInfo) {
				// Index rows were found but no table row, so nothing is changed.
				return false;
			}

			// 1.3处理表结构字段
			for (FieldType fieldType : tableInfo.getFieldTypes()) {
				// 1.3.1判断字段在表中是否未找到
				boolean findInDao = tempTableInfo.isColumnExisted(fieldType.getColumnName());
				// Foreign collections have no column of their own in the table, so they never
				// produce an ADD COLUMN.
				if ((false == findInDao) && (false == fieldType.isForeignCollection())) {
					StringBuilder sb = new StringBuilder();
					sb.append("ALTER TABLE ").append(tableName).append(" ADD COLUMN ");
					List<String> additionalArgs = new ArrayList<String>();
					List<String> statementsBefore = new ArrayList<String>();
					List<String> statementsAfter = new ArrayList<String>();
					List<String> queriesAfter = new ArrayList<String>();
					String columnDefinition = fieldType.getColumnDefinition();
					// Without an explicit definition, the database type writes the escaped name,
					// type and options the same way it does for CREATE TABLE. With one, the
					// statement becomes, for example, ALTER TABLE t ADD COLUMN `age` INTEGER
					// DEFAULT 0.
					if (null == columnDefinition) {
						databaseType.appendColumnArg(tableInfo.getTableName(), sb, fieldType, additionalArgs,
								statementsBefore, statementsAfter, queriesAfter);
					} else {
						databaseType.appendEscapedEntityName(sb, fieldType.getColumnName());
						sb.append(' ').append(columnDefinition).append(' ');
					}
					// 收集执行语句
					addFieldSqlList.add(sb.toString());
					sb.setLength(0);
				}

				// 1.3.2判断索引是否未找到
				String indexName = fieldType.getIndexName();
				if (false == TextUtils.isEmpty(indexName)) {
					List<String> tempIndexColumnNameList = sqlDefinitionIndexs.get(indexName);
					// Only the index name is compared, so an existing index with that name is kept
					// even if its columns differ.
					if ((null == tempIndexColumnNameList) || (tempIndexColumnNameList.size() == 0)) {
						// 将新出现的索引，收集到一个map中
						List<String> reflectionIndexColumnNames = newIndexColumns.get(indexName);
						if ((null == reflectionIndexColumnNames)) {
							reflectionIndexColumnNames = new ArrayList<String>();
							newIndexColumns.put(indexName, reflectionIndexColumnNames);
						}
						// Fields that share an index name collect into one list in field order,
						// forming a composite index; for example, fields a and b both naming idx
						// give idx -> [a, b].
						reflectionIndexColumnNames.add(fieldType.getColumnName());
					}
				}
			}

			// 2. 执行进行字段添加操作
			if ((null != addFieldSqlList) && (addFieldSqlList.size() > 0)) {
				for (String sql : addFieldSqlList) {
					dao.executeRaw(sql);
				}
			}

			// 3. 执行create索引操作
			createIndexSqlList = addCreateIndexStatements(databaseType, tableName, newIndexColumns);
			if ((null != createIndexSqlList) && (createIndexSqlList.size() > 0)) {
				for (String sql : createIndexSqlList) {
					dao.executeRaw(sql);
				}
			}
		} else {
			// The full CREATE TABLE path through TableUtils, which also creates the indexes
			// declared on the class.
			createTable(db, connectionSource, dataClass);
		}

		Log.d(TAG, "--End Plan A：升级表【" + tableName + "】耗时【" + (System.currentTimeMillis() - startTime) + "】毫秒！");
		// Reached after either path; an SQLException from executeRaw or createTable propagates to
		// the caller instead.
		return true;
	}

	/** 创建索引sql语句 */
	private static <T, ID> List<String> addCreateIndexStatements(com.j256.ormlite.db.DatabaseType databaseType,
			String tableName, Map<String, List<String>> sqlDefinitionIndexs) throws SQLException {
		// Builds one statement per map entry, e.g. CREATE INDEX IF NOT EXISTS `idx` ON `t` ( `a`,
		// `b` ), using the database type's name escaping.
		List<String> createIndexSqlList = new ArrayList<String>();
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, List<String>> oneIndexColumns : sqlDefinitionIndexs.entrySet()) {
			sb.append("CREATE ");
			sb.append("INDEX ");
			// Without IF NOT EXISTS support, executing the statement for an index that already
			// exists raises an SQLException.
			if (databaseType.isCreateIndexIfNotExistsSupported()) {
				sb.append("IF NOT EXISTS ");
			}
			databaseType.appendEscapedEntityName(sb, oneIndexColumns.getKey());
			sb.append(" ON ");
			databaseType.appendEscapedEntityName(sb, tableName);
			sb.append(" ( ");
			// The first flag puts separators only between column names, never before the first
			// one.
			boolean first = true;
			for (String columnName : oneIndexColumns.getValue()) {
				if (first) {
					first = false;
				} else {
					sb.append(", ");
				}
				databaseType.appendEscapedEntityName(sb, columnName);
			}
			sb.append(" )");

			createIndexSqlList.add(sb.toString());
			// The builder is shared across entries, so it is emptied after each statement is
			// stored.
			sb.setLength(0);
		}
		return createIndexSqlList;
	}

	public static <T, ID> int dropTable(ConnectionSource connectionSource, Class<T> dataClass, boolean ignoreErrors)
			throws SQLException {
		// The ignoreErrors flag is passed straight through to TableUtils.dropTable.
		return TableUtils.dropTable(connectionSource, dataClass, ignoreErrors);
	}
}
