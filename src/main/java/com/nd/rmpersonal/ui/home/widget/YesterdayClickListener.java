/*
 * Click handler for the yesterday option of EventTimeSelectedView. It selects only that option,
 * then shows yesterday's date from DateUtils.getAppointDay(-1) and reports it to the callback.
 */
package com.nd.rmpersonal.ui.home.widget;

import android.view.View;

import com.nd.rmpersonal.utils.DateUtils;

final class YesterdayClickListener implements View.OnClickListener {
    final EventTimeSelectedView timeView;

    YesterdayClickListener(EventTimeSelectedView timeView) {
        this.timeView = timeView;
    }

    @Override
    public void onClick(View v) {
        timeView.beforeYesterdayView.setSelected(false);
        timeView.yesterdayView.setSelected(true);
        timeView.todayView.setSelected(false);
        timeView.otherTimeView.setSelected(false);
        long time = DateUtils.getAppointDay(-1);
        // A result of -1 or below leaves the date text and the callback unchanged, although the
        // highlight has already moved to yesterday.
        if (time > -1) {
            timeView.dateSelectedView.setText(DateUtils.formatDateForYearMonthDay(time));
            if (timeView.callback != null) {
                timeView.callback.changeDate(time);
            }
        }
    }
}
