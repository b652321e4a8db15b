/*
 * Maps CigarettesWineInfoModel onto the t_cigarettes_wine table. It adds no methods, so every read
 * and write comes from BaseEntityDao.
 */
package com.nd.rmpersonal.dao.repository.table;

import android.content.Context;

import com.nd.rmpersonal.dao.model.CigarettesWineInfoModel;
import com.nd.rmpersonal.dao.base.BaseEntityDao;

/**
 * @Description: 烟酒饮食表
 */
public class CigarettesWineDao extends BaseEntityDao<CigarettesWineInfoModel> {


    public CigarettesWineDao(Context context) {
        super(context, CigarettesWineInfoModel.class, "t_cigarettes_wine");
    }

}
