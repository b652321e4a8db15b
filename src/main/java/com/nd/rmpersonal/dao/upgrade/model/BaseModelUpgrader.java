/*
 * Base class for the per-entity upgraders. Each one names an entity class, its table and an
 * ordered list of version steps. The constructor calls initUpgrade, and subclasses fill in
 * modelClass, tableName and upgrades there. excuteUpgrade applies every step newer than a record's
 * version, in list order. It then stamps the record's JSON content with edit state 1 and the
 * current model version, and can optionally replace the row in the table. excuteUpgradeLocal runs
 * that process with the database write for every row that getEntitys returns.
 */
package com.nd.rmpersonal.dao.upgrade.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nd.rmpersonal.dao.base.EntityStore;
import com.nd.rmpersonal.dao.base.SqliteCrudSupport;
import com.nd.rmpersonal.dao.schema.Table;
import com.nd.rmpersonal.sync.model.ContentModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模块版本Upgrader的基类
 */
public abstract class BaseModelUpgrader {
	
	protected Context context;
	protected SQLiteDatabase database;
	protected Class modelClass;
	protected String tableName;
	protected EntityStore dao;
	
	/**
	 * Steps run in the order they were added, so initUpgrade must add them oldest version first.
	 */
	protected List<com.nd.rmpersonal.dao.upgrade.base.BaseModelUpgrader> upgrades;
	
	public BaseModelUpgrader(Context context, SQLiteDatabase database) {
		dao = new SqliteCrudSupport();
		this.database = database;
		this.context = context;
		upgrades = new ArrayList<com.nd.rmpersonal.dao.upgrade.base.BaseModelUpgrader>();
		// This is called from the base constructor, before the subclass constructor body runs. Any
		// subclass field initializer would run afterwards and overwrite what initUpgrade set.
		initUpgrade();
	}
	
	/**
	 * 初始化模块对应的Class、表名及各版本的升级操作
	 */
	public abstract void initUpgrade();
	
	/**
	 * 获取当前模块对应的实体对象Class
	 */
	public Class getModelClass() {
		return this.modelClass;
	}
	
	/**
	 * 获取模块版本
	 */
	public abstract long getModelVersion();
	
	/**
	 * 保存或者更新ContentModel对象
	 */
	public void saveOrUpdateContentModel(ContentModel contentModel, boolean isDataUpgrade) {
		try {
			JSONObject jsonObject = new JSONObject(contentModel.getContent());
			// Edit state 1 marks the row as changed, alongside the new module version.
			jsonObject.put(Table.EDIT_STATE, 1);
			jsonObject.put(Table.MODULE_VERSION, getModelVersion());
			contentModel.setContent(jsonObject.toString());
			contentModel.setModelVersion(getModelVersion());
			if (isDataUpgrade) {
				dao.replaceJsonObject(database, tableName, jsonObject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取本地表中的所有数据
	 */
	public List<ContentModel> getContentModelFormDb() {
		return dao.getEntitys(database, tableName);
	}
	
	/**
	 * 执行所有版本的升级操作
	 */
	public void excuteUpgrade(ContentModel contentModel, boolean isDataUpgrade) {
		for (com.nd.rmpersonal.dao.upgrade.base.BaseModelUpgrader modelUpgrader : upgrades) {
			// Example: a record at version 1 skips a step with mVersion 1, since 1<1 is false. It
			// runs only steps with a higher mVersion. The comparison uses the record's version
			// from before the loop, unless a step changes it.
			if (contentModel.getModelVersion()<modelUpgrader.mVersion) {
				modelUpgrader.execute(contentModel);
			}
		}
		this.saveOrUpdateContentModel(contentModel, isDataUpgrade);
	}
	
	/**
	 * 本地所有数据的升级操作
	 */
	public void excuteUpgradeLocal(){
		List<ContentModel> list = getContentModelFormDb();
		// A null or empty result does nothing, and the caller still records the new version.
		if (list != null && !list.isEmpty()) {
			for (ContentModel contentModel : list) {
				excuteUpgrade(contentModel, true);
			}
		}
	}
}
