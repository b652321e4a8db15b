/*
 * Fills in the local bookkeeping fields of an entity before handing each write to the inherited
 * store. Saving assigns an id if it has none, then stamps the model version, creator and user ids,
 * edit state 1, and equal create and modify times. Updating fills in user, creator and create time
 * only where they are zero, and always refreshes the version, edit state and modify time. Deleting
 * is logical: rows stay in the table and are marked through column updates.
 */
package com.nd.rmpersonal.dao.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nd.rmpersonal.dao.model.BaseEntity;
import com.nd.rmpersonal.dao.upgrade.ModelUpgradeManager;
import com.nd.rmpersonal.ui.entry.EntryManager;
import com.nd.rmpersonal.utils.IdUtils;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * 所有基本实体对象的默认操作，
 * 这里处理本地字段，如id,creatorId,modifyTime,moduleVersion等
 */
public class BaseEntityDao<T extends BaseEntity> extends ContextEntityDao<T>{

	
	public BaseEntityDao(Context context, Class<T> modelClass, String dbTable) {
		super(context, modelClass, dbTable);
	}
	
	/**
	 * 添加实体对象
	 * @param entity
	 * @return 实体对象的id
	 */
	@Override
	public String saveEntity(SQLiteDatabase db,T entity) {
		// Only a null id is replaced, so an entity that arrives with an id is inserted under that
		// id.
		if(entity.getId() == null){
			entity.setId(IdUtils.generateGUID());
		}
		entity.setModuleVersion(ModelUpgradeManager.getInstance(AppContextUtils.getContext()).getModelVersion(modelClass));
		entity.setCreatorId(EntryManager.getInstance().getCurrentUserId());
		entity.setUserId(EntryManager.getInstance().getUserId());
		// Edit state 1 is set on every write here: save, update and logical delete.
		entity.setEditState(1);
		
		// A single reading of the clock, so createTime and modifyTime are identical on insert.
		long now = System.currentTimeMillis();
		entity.setCreateTime(now);
		entity.setModifyTime(now);
		store.insertEntity(db, dbTable, modelClass, entity);
		return entity.getId();
	}
	
	

	/**
	 * 更新实体对象
	 * @param entity
	 * @param whereClause
	 * @param whereArgs
	 */
	@Override
	public void updateEntity(SQLiteDatabase db,T entity, String whereClause, String[] whereArgs) {
		long now = System.currentTimeMillis();
		// Zero counts as unset, so updating a loaded entity keeps its original user, creator and
		// creation time.
		if(entity.getUserId() == 0)
			entity.setUserId(EntryManager.getInstance().getUserId());
		if(entity.getCreatorId() == 0)
			entity.setCreatorId(EntryManager.getInstance().getCurrentUserId());
		if(entity.getCreateTime() == 0)
			entity.setCreateTime(now);
		entity.setModuleVersion(ModelUpgradeManager.getInstance(AppContextUtils.getContext()).getModelVersion(modelClass));
		entity.setEditState(1);
		entity.setModifyTime(now);
		store.updateEntity(db, dbTable, modelClass,entity, whereClause, whereArgs);
	}
	
	/**
	 * 逻辑删除,更新delState为1
	 * @param whereClause
	 * @param whereArgs
	 */
	@Override
	public void deleteEntity(SQLiteDatabase db,String whereClause, String[] whereArgs) {
		// Columns and values are parallel arrays: edit_state=1, del_state=1, modify_time=now.
		String[] columns = new String[]{"edit_state", "del_state", "modify_time"};
		long now = System.currentTimeMillis();
		store.updateEntity(db,dbTable, columns,new String[]{"1", "1", String.valueOf(now)}, whereClause, whereArgs);
		
	}
}
