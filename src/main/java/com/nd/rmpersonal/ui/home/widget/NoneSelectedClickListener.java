/*
 * Click handler for the other-date option of EventTimeSelectedView. It selects only that option
 * and opens the date picker, leaving the date text and callback untouched here.
 */
package com.nd.rmpersonal.ui.home.widget;

import android.view.View;

final class NoneSelectedClickListener implements View.OnClickListener {
    final EventTimeSelectedView timeView;

    NoneSelectedClickListener(EventTimeSelectedView timeView) {
        this.timeView = timeView;
    }

    @Override
    public void onClick(View v) {
        timeView.beforeYesterdayView.setSelected(false);
        timeView.yesterdayView.setSelected(false);
        timeView.todayView.setSelected(false);
        timeView.otherTimeView.setSelected(true);
        timeView.showDatePicker();
    }
}
