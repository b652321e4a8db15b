/*
 * Handles the confirm button. When both a delegate and a selected location exist, it builds an
 * address model from that location plus its trace from the data service. It then reports the model
 * with the anchor view and closes the dialog.
 */
package com.nd.rmpersonal.ui.common.widget.locationselect;

import android.view.View;

import com.nd.rmpersonal.dao.model.AddressModel;

class ConfirmClickListener implements View.OnClickListener {
    final LocationSelectDialog dialog;
    ConfirmClickListener(LocationSelectDialog dialog){
this.dialog=dialog;
    }
    @Override
    public void onClick(View v) {
        // In any other case the click does nothing and the dialog stays open.
        if (dialog.listener != null && dialog.selectedLocation != null) {
            AddressModel addressModel = new AddressModel();
            addressModel.setLocationModel(dialog.selectedLocation);
            addressModel.setTrace(dialog.dataService.getLocationTrace(dialog.selectedLocation));
            dialog.listener.onAddressSelect(dialog.anchorView, addressModel);
            dialog.dismiss();
        }

    }
}
