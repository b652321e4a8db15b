/*
 * Maps MaxVerModel onto the t_max_version table through ContextEntityDao, declaring nothing but
 * the constructor.
 */
package com.nd.rmpersonal.dao.repository.table;

import android.content.Context;

import com.nd.rmpersonal.dao.model.MaxVerModel;
import com.nd.rmpersonal.dao.base.ContextEntityDao;

public class MaxVersionDao extends ContextEntityDao<MaxVerModel> {
    public MaxVersionDao(Context context) {
        super(context, MaxVerModel.class, "t_max_version");
    }
}
