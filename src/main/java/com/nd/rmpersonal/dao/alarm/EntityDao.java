/*
 * Lists and upserts entity records keyed by entity_id, using the db handle inherited from BaseDao.
 */
package com.nd.rmpersonal.dao.alarm;

import android.content.Context;
import android.text.TextUtils;

import com.nd.rmpersonal.dao.model.EntityModel;

import java.util.List;

public class EntityDao extends BaseDao {
	
	private com.nd.rmpersonal.dao.repository.table.EntityDao entityTable;

	public EntityDao(Context context) {
		super(context);
		entityTable = new com.nd.rmpersonal.dao.repository.table.EntityDao(context);
	}
	
	public List<EntityModel> getAll() {
		return entityTable.getEntitys(db, null, null, null, null, null);
	}

	public EntityModel getById(String entityId) {
		return TextUtils.isEmpty(entityId) ? null : entityTable.getEntityByColumn(db, null, new String[] { "entity_id" }, new String[] { entityId });

	}

	/**
	 * Checks existence through getById, then updates by entity_id or inserts. An empty entity id
	 * makes getById return null, so such a model is always inserted.
	 */
	public void saveOrUpdateEntity(EntityModel entityModel) {
		EntityModel otherModel = getById(entityModel.getEntityId());
		if (null != otherModel) {
			entityTable.updateEntity(db, entityModel, "entity_id = ?", new String[] { entityModel.getEntityId() });
		} else {
			entityTable.saveEntity(db, entityModel);
		}
	}
}
