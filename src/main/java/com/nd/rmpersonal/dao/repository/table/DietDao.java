/*
 * Ties DietModel to the t_diet table and relies entirely on the generic reads and writes of
 * BaseEntityDao.
 */
package com.nd.rmpersonal.dao.repository.table;

import android.content.Context;

import com.nd.rmpersonal.dao.model.DietModel;
import com.nd.rmpersonal.dao.base.BaseEntityDao;

/**
 * @Description: 饮食习惯表
 */
public class DietDao extends BaseEntityDao<DietModel> {


    public DietDao(Context context) {
        super(context, DietModel.class, "t_diet");
    }

}
