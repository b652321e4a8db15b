/*
 * Click handler for the home list's empty-event row; it opens the event editor with the adapter's
 * context.
 */
package com.nd.rmpersonal.ui.home.adapter;

import android.view.View;

import com.nd.rmpersonal.ui.event.activity.EventEditorActivity;

class EmptyEventClickListener implements View.OnClickListener {

	final HomeListAdapter homeAdapter;

	EmptyEventClickListener(HomeListAdapter homeAdapter) {
		this.homeAdapter = homeAdapter;

	}

	@Override
	public void onClick(View v) {
		EventEditorActivity.launch(homeAdapter.context);
	}
}
