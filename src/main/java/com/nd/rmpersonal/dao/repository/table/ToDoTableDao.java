package com.nd.rmpersonal.dao.repository.table;

import android.content.Context;

import com.nd.rmpersonal.dao.base.BaseEntityDao;
import com.nd.rmpersonal.dao.model.ToDoModel;

/**
 * Entity DAO for t_todo, with no added queries.
 */
public class ToDoTableDao extends BaseEntityDao<ToDoModel> {

    public ToDoTableDao(Context context) {
        super(context,ToDoModel.class, "t_todo");
    }


}
