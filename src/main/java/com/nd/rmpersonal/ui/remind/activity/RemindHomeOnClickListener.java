/*
 * Click handler that opens the activity's date picker; the clicked view is not inspected.
 */
package com.nd.rmpersonal.ui.remind.activity;

import android.view.View;

class RemindHomeOnClickListener implements View.OnClickListener{

	final RemindHomeActivity activity;
	
	RemindHomeOnClickListener(RemindHomeActivity activity){		
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.showDatePicker();
	}

}
