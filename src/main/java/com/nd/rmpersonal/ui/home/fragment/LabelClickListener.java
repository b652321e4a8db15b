/*
 * Click handler for the label line on the contact tab; it opens the contact label list from the
 * fragment's activity.
 */
package com.nd.rmpersonal.ui.home.fragment;

import android.view.View;

import com.nd.rmpersonal.ui.contactlabel.ContactLabelListActivity;

class LabelClickListener implements View.OnClickListener {
	final HomeContactListFragment fragment;

	LabelClickListener(HomeContactListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		ContactLabelListActivity.launch(fragment.getActivity());
	}
}
