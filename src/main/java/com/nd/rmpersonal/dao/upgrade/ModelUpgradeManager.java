/*
 * Singleton that compares the model versions of entity types against the upgraders registered for
 * them. It holds one upgrader per entity class, for events, contacts and statistics records.
 * During sync, compareModelVersionSync checks a single incoming record. It blocks the save and
 * forces an app update when the server is ahead, and upgrades the record in memory when the server
 * is behind. For local data, isLocalNeedUpgrade decides whether work is pending, and
 * compareModelVersionLocal rewrites stored rows and then records the new version in
 * ModelVersionStore.
 */
package com.nd.rmpersonal.dao.upgrade;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.dao.base.EntityStore;
import com.nd.rmpersonal.dao.base.SqliteCrudSupport;
import com.nd.rmpersonal.dao.migration.RelationDbManager;
import com.nd.rmpersonal.dao.upgrade.model.BaseModelUpgrader;
import com.nd.rmpersonal.dao.upgrade.model.ContactModelUpgrader;
import com.nd.rmpersonal.dao.upgrade.model.EventModelUpgrader;
import com.nd.rmpersonal.dao.upgrade.model.StatisticsRecordModelUpgrader;
import com.nd.rmpersonal.dao.version.ModelVersionStore;
import com.nd.rmpersonal.sync.model.ContentModel;
import com.nd.rmpersonal.utils.VersionController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 模块版本管理对象，负责管理模块的升级
 */
public class ModelUpgradeManager {
	
	private Context context;
	private SQLiteDatabase database;
	protected EntityStore entityStore;
	/**
	 * The map is keyed by each upgrader's getModelClass(). A class with no entry is treated as
	 * unversioned: sync allows it, and getModelVersion returns 0.
	 */
	private Map<Class, BaseModelUpgrader> upgraders;
	private static ModelUpgradeManager instance;
	
	private ModelUpgradeManager(Context context) {
		entityStore = new SqliteCrudSupport();
		this.context = context;
		this.database = RelationDbManager.getDb(this.context);
		this.upgraders = new HashMap<Class, BaseModelUpgrader>();
		
		BaseModelUpgrader upgrader = new EventModelUpgrader(context, database);
		upgraders.put(upgrader.getModelClass(), upgrader);
		
		upgrader = new ContactModelUpgrader(context, database);
		upgraders.put(upgrader.getModelClass(), upgrader);
		
		upgrader = new StatisticsRecordModelUpgrader(context, database);
		upgraders.put(upgrader.getModelClass(), upgrader);
	}
	
	public static synchronized ModelUpgradeManager getInstance(Context context) {
		if (instance == null) {
			// Only the application context is stored, so the singleton does not keep an Activity
			// alive.
			instance = new ModelUpgradeManager(context.getApplicationContext());
		}
		return instance;
	}
	
	
	/**
	 * 比较某一种对象的版本，并且进行版本升级。若服务端版本高于本地版本，则进行强制更新操作
	 *  @param modelClass 实体对象的Class
	 *  @param contentModel 同步中的实体对象基类
	 *  @return 返回是否进入下一步操作, 如false，说明已经高版本的人在使用了，不能保存数据
	 */
	public boolean compareModelVersionSync(Class modelClass, ContentModel contentModel) {
		boolean isNextStep = true;
		BaseModelUpgrader upgrader = upgraders.get(modelClass);
		if (upgrader != null) {
			// Example: an event record arrives with version 3 while the local event upgrader is at
			// 2. The method returns false, a cancel-task event is posted, and a forced update
			// starts.
			if (contentModel.getModelVersion() > upgrader.getModelVersion()) {//服务端版本 > 本地版本
				isNextStep = false;
				EventBus2.postEvent("EVENT_CANCLE_TASK");
				VersionController.doForceUpdate(context);
			} else if (contentModel.getModelVersion() < upgrader.getModelVersion()) {//服务端版本<本地版本
				// Passing false upgrades only the in-memory contentModel. No database write
				// happens here.
				upgrader.excuteUpgrade(contentModel, false);
			}
		}
		return isNextStep;
	}
	
	/**
	 *   比较所有对象的版本，并且执行版本升级
	 */
	public void compareModelVersionLocal() {
		// HashMap key order is not fixed, so upgraders run in no guaranteed order across model
		// classes.
		Set<Class> set = upgraders.keySet();
		for (Class cls : set) {
			BaseModelUpgrader upgrader = upgraders.get(cls);
			// Example: the stored event version is 1 and the upgrader is at 2. Every event row is
			// rewritten, and then 2 is stored.
			if (ModelVersionStore.getInstance().getModelVersion(cls)<upgrader.getModelVersion()) {
				upgrader.excuteUpgradeLocal();
				// The version is recorded only after all rows are upgraded. If the upgrade throws,
				// the next call tries again.
				ModelVersionStore.getInstance().putModelVersion(cls, upgrader.getModelVersion());
			}
		}
	}
	
	/**
	 * 判断本地数据是否需要升级
	 * @return 返回是否需要升级
	 */
	public boolean isLocalNeedUpgrade() {
		boolean isNeedUpgrade = false;
		Set<Class> set = upgraders.keySet();
		for (Class cls : set) {
			BaseModelUpgrader upgrader = upgraders.get(cls);
			// A stored version of 0 means no version was ever recorded. An empty table has nothing
			// to convert, so it is stamped with the current version on the spot. This call
			// therefore writes to ModelVersionStore as a side effect.
			if (ModelVersionStore.getInstance().getModelVersion(cls) == 0) {
				List<ContentModel> list = upgrader.getContentModelFormDb();
				if (list != null && !list.isEmpty()) {
					isNeedUpgrade = true;
					// The loop stops at the first class that needs an upgrade, so classes after it
					// in iteration order are not stamped during this call.
					break;
				} else {
					ModelVersionStore.getInstance().putModelVersion(cls, upgrader.getModelVersion());
				}
			} else if (ModelVersionStore.getInstance().getModelVersion(cls)<upgrader.getModelVersion()) {
				isNeedUpgrade = true;
				break;
			}
		}
		return isNeedUpgrade;	
	}
	
	
	public long getModelVersion(Class cls) {
		BaseModelUpgrader upgrader = upgraders.get(cls);
		return (upgrader == null) ? 0 : upgrader.getModelVersion();
	}
	
    /**
     * 清空单例对象
     */
    public static void clearInstance(){
        if (instance != null){
            // After this, the next getInstance builds a fresh manager with new upgraders. The
            // cached frequency manager in ServiceFactory is not affected.
            instance = null;
        }
    }
    
}
