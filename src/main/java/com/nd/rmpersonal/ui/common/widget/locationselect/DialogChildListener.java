/*
 * Handles a click in the dialog's right-hand column. It looks up the clicked location's children.
 * If there are some, the columns shift left: the clicked list becomes the parent column and the
 * children fill the child column. In both cases the breadcrumb and the selected location are
 * updated to the clicked entry.
 */
package com.nd.rmpersonal.ui.common.widget.locationselect;

import android.view.View;

import com.nd.rmpersonal.dao.model.LocationModel;

import java.util.List;

class DialogChildListener implements ItemEventListener {
    final LocationSelectDialog dialog;

    DialogChildListener(LocationSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(View view, int position, Object item) {
        if (item instanceof LocationModel) {
            LocationModel model = (LocationModel) item;
            dialog.districtList = dialog.dataService.findCnLocation(model.getId());
            // A location with no children stays where it is and becomes the selection, so confirm
            // reports it.
            if (dialog.districtList == null || dialog.districtList.isEmpty()) {
                dialog.selectedLocation = model;
            }
            else {
                // When shifting, the parent column is rebuilt from cityList with the clicked
                // position highlighted, and the new child column has no selected row.
                dialog.resetIndices();
                dialog.cityIndex = position;
                dialog.selectorLayout.setParentData(dialog.cityList, dialog.cityIndex);
                dialog.selectorLayout.setChildData(dialog.districtList);
            }
            List<LocationModel> traces = dialog.dataService.getLocationTraceModel(model);
            dialog.traceView.setTrace(traces);
            dialog.selectedLocation = model;
        }
    }

    @Override
    public String getName(int position, Object item) {
        return (item instanceof LocationModel) ? ((LocationModel) item).getName() : "";
    }
}
