package com.nd.rmpersonal.ui.common.widget.locationselect;

import com.nd.rmpersonal.dao.model.LocationModel;

/**
 * Told which location of the province/city trace was picked.
 */
public interface TraceLocationListener {
    void onLocationSelected(LocationModel model);
}
