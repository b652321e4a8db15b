/*
 * Contact-selector presenter that keeps the fragment's selected-contacts list in step with picks
 * and unpicks. It logs the list size around each change and then refreshes the selection display.
 */
package com.nd.rmpersonal.ui.event.fragment;

import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.ui.event.widget.ContactsSelectorLayout;
import com.nd.rmpersonal.utils.Logger;

class ReceptionContactsCallback extends ContactsSelectorLayout.Presenter {
	final EventReceptionFragment fragment;

	ReceptionContactsCallback(EventReceptionFragment fragment, ContactsSelectorLayout contactSelector) {
        super(contactSelector);
		this.fragment = fragment;
    }

	@Override
	public void onContactSelect(BasicInfoModel model) {
		Logger.i("reception size before Select:" + this.fragment.contacts.size());
		this.fragment.contacts.add(model);
		Logger.i("reception size after Select:" + this.fragment.contacts.size());
		this.fragment.refreshSelectedDefault();
    }

	@Override
	public void onContactCancelSelect(BasicInfoModel model) {
		Logger.i("reception size before CancelSelect:" + this.fragment.contacts.size());
		// List.remove(Object) drops the first equal entry; if none matches, the size stays the
		// same.
		this.fragment.contacts.remove(model);
		Logger.i("reception size after CancelSelect:" + this.fragment.contacts.size());
		this.fragment.refreshSelectedDefault();
    }

	@Override
	protected void onLetterUnmatched(String s) {
		// When the unmatched index letter is "最" and the header view is visible, the contact list
		// jumps to its first row.
		if ("最".equals(s) && fragment.headerView.isVisiable()) {
			this.fragment.contactSelector.getContactsLv().setSelection(0);
		}
    }
}
