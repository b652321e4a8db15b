/*
 * Flips ReigsterActivity.flag on each click and swaps the checkbox image to match, so the image
 * shows checked exactly when the flag is true.
 */
package com.nd.rmpersonal.ui.login.activity;

import android.view.View;

import com.nd.rmpersonal.R;

class AgreementCheckListener implements View.OnClickListener {
	final ReigsterActivity activity;

	AgreementCheckListener(ReigsterActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// RegisterClickListener reads this same flag and refuses to register while it is false.
		if (activity.flag) {
			activity.flag = false;
			activity.copyrightCheckIv.setImageResource(R.drawable.checkbox_unchecked);
		} else {
			activity.flag = true;
			activity.copyrightCheckIv.setImageResource(R.drawable.checkbox_checked);
		}
	}

}
