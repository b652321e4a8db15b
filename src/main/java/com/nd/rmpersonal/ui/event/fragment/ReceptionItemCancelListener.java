/*
 * Removes a tapped contact from the fragment's selected list and refreshes the display with
 * refreshSelected(false). Taps whose item is null or not a BasicInfoModel are ignored.
 */
package com.nd.rmpersonal.ui.event.fragment;

import android.view.View;

import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.ui.common.widget.ItemClickListener;
import com.nd.rmpersonal.utils.Logger;

class ReceptionItemCancelListener implements ItemClickListener {
	final EventReceptionFragment fragment;

	ReceptionItemCancelListener(EventReceptionFragment fragment) {
        this.fragment = fragment;
    }
	@Override
	public void onItemClick(View parent, View v, int pos, Object item) {
		if (item != null && (item instanceof BasicInfoModel)) {
			Logger.i("reception size before CancelSelect:" + this.fragment.contacts.size());
			// Removal uses equals and drops only the first matching entry; nothing changes if no
			// entry matches.
			this.fragment.contacts.remove(item);
			Logger.i("reception size after CancelSelect:" + this.fragment.contacts.size());
			this.fragment.refreshSelected(false);
        }
    }
}
