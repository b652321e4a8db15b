/*
 * Keeps one process-wide ORMLite open helper for a fixed SQLite database file and hands out DAOs
 * for annotated entity classes. init creates the helper and releaseHelper clears it, so getHelper
 * returns null before init and after a release. registerOrmClass is the entry point for entity
 * classes: the first time a class is registered, it brings that class's table up to date through
 * DatabaseTableUtils.upgradeTable, then returns a RuntimeExceptionDao for it. onCreate and
 * onUpgrade are empty, so tables are built lazily per class instead of when the database opens.
 */
package com.nd.smartcan.frame.orm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.orm.ormutil.AnnotationUtils;
import com.nd.smartcan.frame.orm.ormutil.DatabaseTableUtils;
import com.nd.smartcan.frame.orm.ormutil.SQLiteMaster;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class OrmDatabaseHelper extends OrmLiteSqliteOpenHelper {
	private static final String TAG = "DatabaseHelper";
    private static final String DATABASE_NAME = "smartcanOrmAutoCreate.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * Volatile so that the unlocked null check in init sees a helper published by another thread.
     */
    private static volatile OrmDatabaseHelper ormDatabaseHelper = null;
    /**
     * Entity classes whose table was already checked by this helper instance; only the presence of
     * a key is read. It is guarded by synchronized(this) in registerOrmClass.
     */
    private Map<Class<?>, Boolean> haveRegister = new HashMap<Class<?>, Boolean>();

    public OrmDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static OrmDatabaseHelper getHelper() {
        synchronized (OrmDatabaseHelper.class) {
            return ormDatabaseHelper;
        }
    }

    /**
     * 初始化ORM，全局只需要初始化一次
     *
     * @param context app的运行上下文
     */
    public static void init(Context context) {
        // Double-checked locking: the outer check skips the lock once a helper exists, and the
        // inner check stops two racing threads from both creating one.
        if (ormDatabaseHelper == null) {
            synchronized (OrmDatabaseHelper.class) {
                if (ormDatabaseHelper == null) {
                    // Passes the application context so that the long-lived singleton does not
                    // keep a shorter-lived context reachable.
                    ormDatabaseHelper = OpenHelperManager.getHelper(context.getApplicationContext(), OrmDatabaseHelper.class);
                    // 预先加载SQLiteMaster的Dao
                    ormDatabaseHelper.getDaoHandler(SQLiteMaster.class);
                }
            }
        }
    }

    /**
     * 释放ORM
     */
    public static void releaseHelper() {
        if (ormDatabaseHelper != null) {
        	// Clearing the map means that, after a later init, every class goes through the table
        	// check again.
        	if (ormDatabaseHelper.haveRegister != null) {
        		ormDatabaseHelper.haveRegister.clear();
			}
        	// Pairs with the OpenHelperManager.getHelper call in init.
        	OpenHelperManager.releaseHelper();
            ormDatabaseHelper = null;
        }
    }
    
    /**
     * 注册需要进行操作的数据库实体对应的类
     * @param ormClass 数据库实体对应的类
     * @return 对应的Dao对象，类没有数据库表注解或者为空时返回null
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
	public <D extends RuntimeExceptionDao<T, ?>, T> D registerOrmClass(Class<T> ormClass) {
        D dao = null;
        // A null or unannotated class skips all table work, and the method returns null.
        if ((null != ormClass) && (true == AnnotationUtils.classHasAnnotations(ormClass))) {
            synchronized (this) {
                // The check and the put share one lock, so concurrent first registrations of a
                // class run the table upgrade once. A failed upgrade is only logged inside
                // createOrUpdateTable, and the class is still recorded.
                if (false == haveRegister.containsKey(ormClass)) {
                    createOrUpdateTable(ormClass);
                    haveRegister.put(ormClass, true);
                }
            }

            // The DAO lookup runs outside the lock, after the table has been checked.
            dao = getDaoHandler(ormClass);
        } else {
            Logger.e("OrmDao", "当前的类没有相应的数据库表注解或者为空");
        }
        return dao;
    }

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private <D extends RuntimeExceptionDao<T, ?>, T> D getDaoHandler(Class<T> ormClass) {
        D dao = null;
        // Unchecked cast to whatever DAO type the caller's D is inferred as.
        dao = (D) getRuntimeExceptionDao(ormClass);
        return dao;
    }

    /**
     * 批量创建数据库表
     * @param ormClassList 数据库实体列表
     */
    private void createOrUpdateTable(List<Class<?>> ormClassList) {
        if (ormClassList != null) {
            // Each class is upgraded on its own; an SQLException for one class is logged and the
            // loop goes on to the next.
            for (Class<?> class1 : ormClassList) {
                try {
					DatabaseTableUtils.upgradeTable(getWritableDatabase(), getConnectionSource(), class1);
				} catch (SQLException e) {
					Logger.e(TAG, "createOrUpdateTable error "+ class1.toString() + e.getMessage());
				}
            }
        }
    }
    
	private void createOrUpdateTable(Class<?> ormClass) {
        if (ormClass != null) {
            try {
            	DatabaseTableUtils.upgradeTable(getWritableDatabase(), getConnectionSource(), ormClass);
            } catch (SQLException e) {
            	Logger.e(TAG, "createOrUpdateTable 单个 error "+ ormClass.toString() + e.getMessage());
            }
        }
    }

    /**
     * Left empty because tables are created per class when registerOrmClass is first called for
     * them.
     */
    @SuppressLint("Recycle")
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
                          int oldVersion, int newVersion) {
    }
}
