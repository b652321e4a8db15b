/*
 * Date-picker callback for EventTimeSelectedView. It builds a date string from the picked year,
 * month and day, writes it to the view's date text, converts the string back to a time value and
 * passes that to the view's callback if one is set. The picked hour and minute are ignored.
 */
package com.nd.rmpersonal.ui.home.widget;

import android.text.TextUtils;

import com.nd.rmpersonal.ui.common.widget.datepicker.DateTimePickerDialog;
import com.nd.rmpersonal.utils.DateUtils;

final class DateSetListener implements DateTimePickerDialog.DateTimeSetListener {
    final EventTimeSelectedView timeView;

    DateSetListener(EventTimeSelectedView timeView) {
        this.timeView = timeView;
    }

    @Override
    public void onDateSet(int year, int month, int day, int hour, int minute) {
        String date = DateUtils.buildYYYYMMDD(year, month, day);
        // An empty string from buildYYYYMMDD leaves both the text and the callback untouched.
        if (!TextUtils.isEmpty(date)) {
            timeView.dateSelectedView.setText(date);
            long time = DateUtils.yyyyMMDD2Date(date);
            if (timeView.callback != null) {
                timeView.callback.changeDate(time);
            }
        }
    }
}
