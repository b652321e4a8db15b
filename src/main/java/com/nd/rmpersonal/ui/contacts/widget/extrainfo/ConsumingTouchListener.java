/*
 * Forwards every touch on the row's content layout to the item view and returns true, so the event
 * ends there.
 */
package com.nd.rmpersonal.ui.contacts.widget.extrainfo;

import android.view.MotionEvent;
import android.view.View;

class ConsumingTouchListener implements View.OnTouchListener {

	final ExtraInfoItemView itemView;
	ConsumingTouchListener(ExtraInfoItemView itemView){
		this.itemView = itemView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		this.itemView.onRequireTouchEvent(event);
		return true;
	}

}
