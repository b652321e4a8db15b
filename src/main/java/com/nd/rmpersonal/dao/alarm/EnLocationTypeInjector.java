/*
 * Query callback used by LocationDao's parent lookup in the English location store.
 */
package com.nd.rmpersonal.dao.alarm;

import com.nd.rmpersonal.dao.model.LocationModel;
import com.nd.rmpersonal.dao.base.PostInjectCallback;

class EnLocationTypeInjector implements PostInjectCallback<LocationModel> {
    final LocationDao owner;

    EnLocationTypeInjector(LocationDao owner){
        this.owner = owner;
    }

    @Override
    public void afterInject(LocationModel model) {

        // Type 1 makes getLocationTraceModel look parents up in t_location_en.
        model.setType(1);
    }
}
