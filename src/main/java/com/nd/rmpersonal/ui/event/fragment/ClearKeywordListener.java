/*
 * Empties the keyword field of the fragment's search header when the tag group's custom control is
 * clicked, by setting its text to the empty string.
 */
package com.nd.rmpersonal.ui.event.fragment;

import android.view.View;

import com.nd.rmpersonal.ui.common.widget.CommonTagGroup;

class ClearKeywordListener implements CommonTagGroup.OnCustomClickListener {
	final EventReceptionFragment fragment;

	ClearKeywordListener(EventReceptionFragment fragment) {
        this.fragment = fragment;
    }
	@Override
	public void onClick(View v) {
		this.fragment.searchHeaderView.getEtKeyWordView().setText("");
    }
}
