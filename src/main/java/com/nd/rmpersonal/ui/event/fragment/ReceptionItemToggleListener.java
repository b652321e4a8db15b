/*
 * Toggles a tapped contact's selection. The item's current status decides whether the contact is
 * removed from or added to the fragment's selected list, then the status flag is flipped and the
 * display refreshed.
 */
package com.nd.rmpersonal.ui.event.fragment;

import android.view.View;

import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.ui.common.widget.ItemClickListener;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;

class ReceptionItemToggleListener implements ItemClickListener {
	final EventReceptionFragment fragment;

	ReceptionItemToggleListener(EventReceptionFragment fragment) {
        this.fragment = fragment;
    }
	@Override
	public void onItemClick(View parent, View v, int pos, Object tag) {
		// Only StatusItemModel tags that wrap a BasicInfoModel are handled.
		if (tag != null && (tag instanceof StatusItemModel<?>)) {
			Object item = ((StatusItemModel) tag).getItem();
			StatusItemModel.Status status = ((StatusItemModel) tag).getStatus();
			if (item != null && (item instanceof BasicInfoModel)) {
				if (status.isSelect()) {
					this.fragment.contacts.remove(item);
                } else {
					this.fragment.contacts.add((BasicInfoModel) item);
                }
				// Flipping after the list change keeps the two in step: a selected item is removed
				// and becomes unselected.
				status.setSelect(!status.isSelect());
				this.fragment.refreshSelectedDefault();
            }
        }
    }
}
