/*
 * Handles clicks on breadcrumb names. It puts the selector columns back at the clicked entry's
 * level and makes that entry the selection.
 */
package com.nd.rmpersonal.ui.common.widget.locationselect;

import com.nd.rmpersonal.dao.model.LocationModel;

import java.util.List;

class TraceSelectHandler implements TraceLocationListener {
    final LocationSelectDialog dialog;

    TraceSelectHandler(LocationSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onLocationSelected(LocationModel model) {
        // Level 0: provinces on the left with the clicked one found by name and highlighted, and
        // the current cityList on the right.
        if (model.getLevel() == 0) {
            dialog.resetIndices();
            dialog.provinceIndex = dialog.indexOfName(dialog.provinceList, model.getName());
            dialog.selectorLayout.setParentData(dialog.provinceList, dialog.provinceIndex);
            dialog.selectorLayout.setChildData(dialog.cityList);
        }
        else if (model.getLevel() == 1) {
            // Level 1: the city's districts are fetched; the city is found by name in cityList, so
            // -1 means no row is highlighted.
            dialog.resetIndices();
            dialog.cityIndex = dialog.indexOfName(dialog.cityList, model.getName());
            dialog.districtList = dialog.dataService.findCnLocation(model.getId());
            if (dialog.districtList == null || dialog.districtList.isEmpty()) {
                // A city without districts is shown selected in the child column; the parent
                // column keeps its current data.
                dialog.selectorLayout.setChildData(dialog.cityList, dialog.cityIndex);
            }
            else {
                dialog.selectorLayout.setParentData(dialog.cityList, dialog.cityIndex);
                dialog.selectorLayout.setChildData(dialog.districtList);
            }
        }

        // Any other level skips the column changes but still updates the breadcrumb and the
        // selection.
        List<LocationModel> traces = dialog.dataService.getLocationTraceModel(model);
        dialog.traceView.setTrace(traces);
        dialog.selectedLocation = model;
    }
}
