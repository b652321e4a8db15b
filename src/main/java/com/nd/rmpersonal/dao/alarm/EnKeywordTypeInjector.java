/*
 * Query callback used by LocationDao's keyword search of the English location store.
 */
package com.nd.rmpersonal.dao.alarm;

import com.nd.rmpersonal.dao.model.LocationModel;
import com.nd.rmpersonal.dao.base.PostInjectCallback;

class EnKeywordTypeInjector implements PostInjectCallback<LocationModel>{
    final LocationDao owner;

    EnKeywordTypeInjector(LocationDao owner){
        this.owner = owner;
    }

    @Override
    public void afterInject(LocationModel model) {
        // Type 1 makes getLocationTraceModel look parents up in t_location_en.
        model.setType(1);
    }
}
