/*
 * Maps FamilyInfoModel to the t_family table. The class declares only its constructor, so all
 * access goes through BaseEntityDao.
 */
package com.nd.rmpersonal.dao.repository.table;

import android.content.Context;

import com.nd.rmpersonal.dao.model.FamilyInfoModel;
import com.nd.rmpersonal.dao.base.BaseEntityDao;

/**
 * @Description: 家人数据表
 */
public class FamilyDao extends BaseEntityDao<FamilyInfoModel> {


    public FamilyDao(Context context) {
        super(context, FamilyInfoModel.class, "t_family");
    }

}
