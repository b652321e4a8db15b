/*
 * Binds LocationModel to t_location_cn via ContextEntityDao; LocationEnDao uses the same model for
 * t_location_en.
 */
package com.nd.rmpersonal.dao.repository.table;

import android.content.Context;

import com.nd.rmpersonal.dao.model.LocationModel;
import com.nd.rmpersonal.dao.base.ContextEntityDao;

public class LocationCnDao extends ContextEntityDao<LocationModel> {
    public LocationCnDao(Context context) {
        super(context, LocationModel.class, "t_location_cn");
    }
}
