/*
 * Pairs EventModel with the t_event table; every operation is inherited BaseEntityDao behaviour.
 */
package com.nd.rmpersonal.dao.repository.table;

import android.content.Context;

import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.dao.base.BaseEntityDao;

public class EventDao extends BaseEntityDao<EventModel> {

    public EventDao(Context context) {
        super(context, EventModel.class, "t_event");
    }

}
