/*
 * On click, opens FristLoginActivity from the fragment's host activity and then finishes that
 * host, so Back does not return to the guide.
 */
package com.nd.rmpersonal.ui.login.fragment;

import android.view.View;

import com.nd.rmpersonal.ui.login.activity.FristLoginActivity;

class GuideButtonClickListener implements View.OnClickListener {
	final GuideFragment fragment;

	GuideButtonClickListener(GuideFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		FristLoginActivity.launch(fragment.getActivity());
		fragment.getActivity().finish();
	}
}
