/*
 * Forwards each touch on a child of the row's content layout to the item view but returns false,
 * so the child still handles the touch itself.
 */
package com.nd.rmpersonal.ui.contacts.widget.extrainfo;

import android.view.MotionEvent;
import android.view.View;

class PassThroughTouchListener implements View.OnTouchListener {

	final ExtraInfoItemView itemView;
	PassThroughTouchListener(ExtraInfoItemView itemView){
		this.itemView = itemView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		this.itemView.onRequireTouchEvent(event);
		return false;
	}

}
