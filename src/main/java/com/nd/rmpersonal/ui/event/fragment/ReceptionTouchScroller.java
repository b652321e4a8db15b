/*
 * On every touch-down, scrolls the fragment's scrollable layout to x 0 and its maximum Y offset.
 * Returning false lets the view that was touched still handle the gesture.
 */
package com.nd.rmpersonal.ui.event.fragment;

import android.view.MotionEvent;
import android.view.View;

class ReceptionTouchScroller implements View.OnTouchListener {
	final EventReceptionFragment fragment;

	ReceptionTouchScroller(EventReceptionFragment fragment) {
        this.fragment = fragment;
    }
	@Override 
    public boolean onTouch(View v, MotionEvent event) {
		// Returning false lets the touch carry on to the touched view.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.fragment.scrollableLayout.scrollTo(0, this.fragment.scrollableLayout.getMaxY());
		}
        return false;
    }
}
