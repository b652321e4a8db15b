/*
 * Click handler for the day-before-yesterday option of EventTimeSelectedView. It selects that
 * option, clears the other three, then shows the date two days back and reports it to the
 * callback.
 */
package com.nd.rmpersonal.ui.home.widget;

import android.view.View;

import com.nd.rmpersonal.utils.DateUtils;

final class DayBeforeYesterdayClickListener implements View.OnClickListener {
    final EventTimeSelectedView timeView;

    DayBeforeYesterdayClickListener(EventTimeSelectedView timeView) {
        this.timeView = timeView;
    }

    @Override
    public void onClick(View v) {
        timeView.beforeYesterdayView.setSelected(true);
        timeView.yesterdayView.setSelected(false);
        timeView.todayView.setSelected(false);
        timeView.otherTimeView.setSelected(false);
        long time = DateUtils.getAppointDay(-2);
        // A value of -1 or below from getAppointDay skips the text update and the callback,
        // although the selection highlight has already changed.
        if (time > -1) {
            timeView.dateSelectedView.setText(DateUtils.formatDateForYearMonthDay(time));
            if (timeView.callback != null) {
                timeView.callback.changeDate(time);
            }
        }
    }
}
