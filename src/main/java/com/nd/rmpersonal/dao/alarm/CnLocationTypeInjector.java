/*
 * Query callback used by LocationDao's parent lookup in t_location_cn.
 */
package com.nd.rmpersonal.dao.alarm;

import com.nd.rmpersonal.dao.model.LocationModel;
import com.nd.rmpersonal.dao.base.PostInjectCallback;

class CnLocationTypeInjector implements PostInjectCallback<LocationModel> {
    final LocationDao owner;
    CnLocationTypeInjector(LocationDao owner){
        this.owner = owner;
    }

    @Override
    public void afterInject(LocationModel model) {
        // Type 0 makes getLocationTraceModel look parents up in t_location_cn.
        model.setType(0);
    }
}
