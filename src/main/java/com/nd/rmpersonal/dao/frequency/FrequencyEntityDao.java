/*
 * Binds the generic entity DAO to FrequencyModel; the model class and table name come from the
 * caller, as in FrequencyManager.
 */
package com.nd.rmpersonal.dao.frequency;

import android.content.Context;

import com.nd.rmpersonal.dao.base.BaseEntityDao;
import com.nd.rmpersonal.dao.model.FrequencyModel;

public class FrequencyEntityDao extends BaseEntityDao<FrequencyModel> {
    public FrequencyEntityDao(Context context, Class<FrequencyModel> modelClass, String strTable) {
        super(context, modelClass, strTable);
    }
}
