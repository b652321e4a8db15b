/*
 * Table dao for t_tag, adding a way to insert default tags: it fills in a GUID when the tag has no
 * id, stamps the creation and modification times, and writes through the store.
 */
package com.nd.rmpersonal.dao.repository.table;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nd.rmpersonal.dao.base.BaseEntityDao;
import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.utils.IdUtils;

public class TagTableDao extends BaseEntityDao<TagModel> {
    public TagTableDao(Context context) {
        super(context, TagModel.class, "t_tag");
    }

    /**
     * 保存默认标签
     */
    public void saveDefaultTag(SQLiteDatabase db, TagModel entity) {
        // Only a null id is replaced; an id the caller has already set is kept.
        if (entity.getId() == null) {
            entity.setId(IdUtils.generateGUID());
        }
        // One timestamp is used for both fields, so a new tag's create and modify times are equal.
        long time = System.currentTimeMillis();
        entity.setCreateTime(time);
        entity.setModifyTime(time);
        store.insertEntity(db, dbTable, modelClass, entity);
    }

}
