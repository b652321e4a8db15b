/*
 * Links GiftModel to the t_gift table and inherits all of its data access from BaseEntityDao.
 */
package com.nd.rmpersonal.dao.repository.table;

import android.content.Context;

import com.nd.rmpersonal.dao.model.GiftModel;
import com.nd.rmpersonal.dao.base.BaseEntityDao;

/**
 * @Description: 礼品表
 */
public class GiftDao extends BaseEntityDao<GiftModel> {


    public GiftDao(Context context) {
        super(context, GiftModel.class, "t_gift");
    }

}
