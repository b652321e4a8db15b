/*
 * Copies a date chosen in LunarDatePickerDialog into the spouse birthday model inside
 * familyInfoModel. It then shows the date, formatted by BirthdayUtils, in spouseBirthView.
 */
package com.nd.rmpersonal.ui.contacts.fragment.personal;

import com.nd.rmpersonal.dao.model.BirthdayModel;
import com.nd.rmpersonal.ui.common.widget.datepicker.LunarDatePickerDialog;
import com.nd.rmpersonal.utils.BirthdayUtils;

/**
 * 日期选择
 */

class SpouseBirthdayDateSetListener implements LunarDatePickerDialog.LunarDateSetListener {
    final FamilyInfoFragment fragment;

    SpouseBirthdayDateSetListener(FamilyInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSet(int year, int month, int day, int isHide, int type, int leapDayOrMonth) {
        // The existing model is changed in place, so getSpouseBirth must return a non-null object.
        // The leap value from the picker is stored via setLeapMonth.
        BirthdayModel birth = fragment.familyInfoModel.getSpouseBirth();
        birth.setYear(year);
        birth.setMonth(month);
        birth.setDay(day);
        birth.setIsHideYear(isHide);
        birth.setDateType(type);
        birth.setLeapMonth(leapDayOrMonth);
        // The display is rebuilt from the updated model, so it always shows exactly what was just
        // stored, followed by a tab.
        fragment.spouseBirthView.setText(BirthdayUtils.getDataStrByBirth(birth) + "\t");
    }
}
