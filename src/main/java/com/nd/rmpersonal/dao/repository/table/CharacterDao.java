/*
 * Binds CharacterModel to the t_character table, with all data access inherited unchanged from
 * BaseEntityDao.
 */
package com.nd.rmpersonal.dao.repository.table;

import android.content.Context;

import com.nd.rmpersonal.dao.model.CharacterModel;
import com.nd.rmpersonal.dao.base.BaseEntityDao;

/**
 * @Description: 性格维度对象表
 */
public class CharacterDao extends BaseEntityDao<CharacterModel> {


    public CharacterDao(Context context) {
        super(context, CharacterModel.class, "t_character");
    }

}
