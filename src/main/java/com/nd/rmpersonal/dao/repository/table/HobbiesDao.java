/*
 * Binds HobbiesModel to the t_hobbies table. Beyond passing that class and table name up, it adds
 * nothing.
 */
package com.nd.rmpersonal.dao.repository.table;

import android.content.Context;

import com.nd.rmpersonal.dao.model.HobbiesModel;
import com.nd.rmpersonal.dao.base.BaseEntityDao;

/**
 * @Description: 兴趣爱好
 */
public class HobbiesDao extends BaseEntityDao<HobbiesModel> {


    public HobbiesDao(Context context) {
        super(context, HobbiesModel.class, "t_hobbies");
    }

}
