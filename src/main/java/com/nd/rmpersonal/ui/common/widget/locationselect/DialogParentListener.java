/*
 * Handles a click in the dialog's left-hand column. It loads the clicked location's children into
 * the child column, stores them as cities for a level-0 entry and as districts otherwise, and
 * updates the breadcrumb and the selected location.
 */
package com.nd.rmpersonal.ui.common.widget.locationselect;

import android.view.View;

import com.nd.rmpersonal.dao.model.LocationModel;

import java.util.List;

class DialogParentListener implements ItemEventListener {
    final LocationSelectDialog dialog;

    DialogParentListener(LocationSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(View view, int position, Object item) {
        if (item instanceof LocationModel) {
            LocationModel model = (LocationModel) item;
            // Level 0 is the level that loadProvinces fetches, so the children of a province are
            // kept in cityList.
            if (model.getLevel() == 0) {
                dialog.cityList = dialog.dataService.findCnLocation(model.getId());
                dialog.selectorLayout.setChildData(dialog.cityList);
            }
            else {
                dialog.districtList = dialog.dataService.findCnLocation(model.getId());
                dialog.selectorLayout.setChildData(dialog.districtList);
            }
            List<LocationModel> traces = dialog.dataService.getLocationTraceModel(model);
            dialog.traceView.setTrace(traces);
            // The clicked parent becomes the selection at once, so confirm works without picking a
            // child.
            dialog.selectedLocation = model;
        }
    }

    @Override
    public String getName(int position, Object item) {
        return (item instanceof LocationModel) ? ((LocationModel) item).getName() : "";
    }
}
