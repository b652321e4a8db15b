/*
 * Callback that receives the result of an event search as a QueryModel of EventModel.
 */
package com.nd.rmpersonal.ui.home.presenter;

import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.dao.model.QueryModel;

public interface EventSearchCallback {
    void afterEventSearch(QueryModel<EventModel> searchResultModel);
}
