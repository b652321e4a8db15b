/*
 * Click handler for the empty-list link on the contact tab; it opens the contact editor from the
 * fragment's activity.
 */
package com.nd.rmpersonal.ui.home.fragment;

import android.view.View;

import com.nd.rmpersonal.ui.contacts.activity.ContactsEditorActivity;

class ContactEditClickListener implements View.OnClickListener {
	final HomeContactListFragment fragment;

	ContactEditClickListener(HomeContactListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		ContactsEditorActivity.launch(fragment.getActivity());
	}
}
