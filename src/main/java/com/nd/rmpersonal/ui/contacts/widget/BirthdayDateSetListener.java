/*
 * Writes a date chosen in the lunar date picker into the child's birthday model and refreshes the
 * birthday label. ChildrenInfoView.onClick creates the birthday model before it opens the picker,
 * so getBirthday returns a model here.
 */
package com.nd.rmpersonal.ui.contacts.widget;

import com.nd.rmpersonal.dao.model.BirthdayModel;
import com.nd.rmpersonal.ui.common.widget.datepicker.LunarDatePickerDialog;
import com.nd.rmpersonal.utils.CalendarUtil;

class BirthdayDateSetListener implements LunarDatePickerDialog.LunarDateSetListener {

    final ChildrenInfoView owner;

    BirthdayDateSetListener(ChildrenInfoView owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSet(int year, int monthOfYear, int dayOfMonth, int hideYear,
                          int dateType, int leapMonth) {
        BirthdayModel birth = owner.infoModel.getBirthday();
        birth.setYear(year);
        birth.setMonth(monthOfYear);
        birth.setDay(dayOfMonth);

        birth.setIsHideYear(hideYear);
        birth.setDateType(dateType);
        birth.setLeapMonth(leapMonth);

        // Uses the same trailing tab as setChildInfoData, so both paths render the label the same
        // way.
        owner.birthdayText.setText(CalendarUtil.BirthdayUtils.getDataStrByBirth(birth) + "\t");
    }
}
