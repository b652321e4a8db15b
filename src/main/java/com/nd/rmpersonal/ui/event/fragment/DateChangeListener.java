/*
 * Passes each date picked in the time-selection view to the fragment's timeline view, so both
 * widgets show the same date.
 */
package com.nd.rmpersonal.ui.event.fragment;

import com.nd.rmpersonal.ui.home.widget.EventTimeSelectedView;

class DateChangeListener implements EventTimeSelectedView.DateChangeCallback {
	final EventTimeThemeFragment fragment;

	DateChangeListener(EventTimeThemeFragment fragment) {
        this.fragment = fragment;
    }
	@Override
	public void changeDate(long date) {
		this.fragment.timeLineView.setDate(date);
    }
}
