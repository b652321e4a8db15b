/*
 * Copies a date chosen in the lunar date picker into the fragment's birthday model, then redraws
 * the birthday display.
 */
package com.nd.rmpersonal.ui.contacts.fragment.personal;

import com.nd.rmpersonal.ui.common.widget.datepicker.LunarDatePickerDialog;

/**
 * 更新生日
 *
 */
class BirthDateSetListener implements LunarDatePickerDialog.LunarDateSetListener {
    private final BirthInfoFragment fragment;

    BirthDateSetListener(BirthInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSet(int solarYear, int solarMonth, int solarDay, int showLunar, int type, int apartmentMonth) {
        fragment.birthday.setDay(solarDay);
        // The year is kept only when showLunar is 0; otherwise year 0 is stored and showLunar
        // becomes the hide-year flag, e.g. showLunar 1 gives year 0, hide-year 1.
        if (showLunar == 0) {
            fragment.birthday.setYear(solarYear);
        } else {
            fragment.birthday.setYear(0);
        }

        fragment.birthday.setMonth(solarMonth);

        // Lunar
        fragment.birthday.setDateType(type);
        fragment.birthday.setIsHideYear(showLunar);
        fragment.birthday.setLeapMonth(apartmentMonth);

        // Runs after every field is set, so the display reads the complete new date.
        fragment.fillBirthdayDisplay();
    }
}
