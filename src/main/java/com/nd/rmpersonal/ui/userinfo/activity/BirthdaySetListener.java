/*
 * Receives the lunar date picker's choice, copies every field into the activity's birthday cache,
 * and writes a display string both to personalInfo and to the birthday row.
 */
package com.nd.rmpersonal.ui.userinfo.activity;

import com.nd.rmpersonal.ui.common.widget.datepicker.LunarDatePickerDialog;

class BirthdaySetListener implements LunarDatePickerDialog.LunarDateSetListener {
    final UserInfoActivity activity;

    BirthdaySetListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(int year, int month, int day, int hideYear, int dateType, int leapMonth) {
        activity.birthday.setDay(day);
        // A nonzero hideYear stores year 0 and drops the year from the string: 1990, 5, 3 gives
        // 1990-5-3 when shown and 5-3 when hidden, with no zero padding.
        if (hideYear == 0) {
            activity.birthday.setYear(year);
        } else {
            activity.birthday.setYear(0);
        }
        activity.birthday.setMonth(month);
        activity.birthday.setDateType(dateType);
        activity.birthday.setIsHideYear(hideYear);
        activity.birthday.setLeapMonth(leapMonth);
        String birth = "";
        if (activity.birthday.getIsHideYear() == 0) {
            birth = year + "-" + month + "-" + day;
        } else {
            birth = month + "-" + day;
        }
        activity.personalInfo.setBirthday(birth);
        activity.onBirthdaySelected(birth);
    }
}
