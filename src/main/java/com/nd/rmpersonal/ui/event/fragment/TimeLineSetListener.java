/*
 * Shows each time set on the horizontal timeline in the fragment's time selector, formatted by
 * HorizontalTimeLineView.formatTime.
 */
package com.nd.rmpersonal.ui.event.fragment;

import com.nd.rmpersonal.ui.event.widget.HorizontalTimeLineView;

class TimeLineSetListener implements HorizontalTimeLineView.OnTimeSetListener {
	final EventTimeThemeFragment fragment;

	TimeLineSetListener(EventTimeThemeFragment fragment) {
        this.fragment = fragment;
    }
	@Override
	public void onTimeSet(long time) {
		this.fragment.timeSelectedView.setTimeSelected(HorizontalTimeLineView.formatTime(time));
    }
}
