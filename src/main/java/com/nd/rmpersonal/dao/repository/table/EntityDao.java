/*
 * Connects EntityModel with the t_entity table by way of ContextEntityDao, with no members beyond
 * the constructor.
 */
package com.nd.rmpersonal.dao.repository.table;

import android.content.Context;

import com.nd.rmpersonal.dao.model.EntityModel;
import com.nd.rmpersonal.dao.base.ContextEntityDao;

public class EntityDao extends ContextEntityDao<EntityModel>{

	public EntityDao(Context context) {
		super(context, EntityModel.class, "t_entity");
	}

}
