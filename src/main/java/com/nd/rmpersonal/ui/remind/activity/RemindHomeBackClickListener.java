/*
 * Click handler for the home screen's back view; it closes RemindHomeActivity.
 */
package com.nd.rmpersonal.ui.remind.activity;

import android.view.View;

class RemindHomeBackClickListener implements View.OnClickListener{

	final RemindHomeActivity activity;
	
	RemindHomeBackClickListener(RemindHomeActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();		
	}

}
