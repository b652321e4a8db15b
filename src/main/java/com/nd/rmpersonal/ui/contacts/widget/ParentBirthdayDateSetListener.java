/*
 * Writes the date chosen in the lunar date picker into the parent view's existing birthday model
 * and refreshes its birthday label. The model is changed in place, so ParentInfoView's click
 * handler sets a non-null birthday before the picker opens.
 */
package com.nd.rmpersonal.ui.contacts.widget;

import com.nd.rmpersonal.dao.model.BirthdayModel;
import com.nd.rmpersonal.ui.common.widget.datepicker.LunarDatePickerDialog;
import com.nd.rmpersonal.utils.CalendarUtil;

class ParentBirthdayDateSetListener implements LunarDatePickerDialog.LunarDateSetListener {
    final ParentInfoView parentView;

    ParentBirthdayDateSetListener(ParentInfoView parentView) {
        this.parentView = parentView;
    }

    @Override
    public void onDateSet(int year, int month, int day, int isHideYear, int dateType, int leapMonth) {
        BirthdayModel birthday = parentView.parentInfo.getBirthday();
        birthday.setYear(year);
        birthday.setMonth(month);
        birthday.setDay(day);
        birthday.setIsHideYear(isHideYear);
        birthday.setDateType(dateType);
        birthday.setLeapMonth(leapMonth);
        parentView.birthText.setText(CalendarUtil.BirthdayUtils.getDataStrByBirth(birthday) + '\t');
    }
}
