/*
 * Binds DictionaryModel to t_dictionary through ContextEntityDao rather than BaseEntityDao, and
 * adds nothing of its own.
 */
package com.nd.rmpersonal.dao.repository.table;

import android.content.Context;

import com.nd.rmpersonal.dao.model.DictionaryModel;
import com.nd.rmpersonal.dao.base.ContextEntityDao;

public class DictionaryDao extends ContextEntityDao<DictionaryModel> {

    public DictionaryDao(Context context) {
        super(context, DictionaryModel.class, "t_dictionary");
    }
}
