/*
 * Handles a date picked for a custom reminder. The picker values are turned into a timestamp, and
 * the date is refused if it is in the past or if its display text is already an alarm option.
 * Otherwise a custom-date option is added to the fragment and the alarm type switches to exact
 * time. The display text is the duplicate key, so two picks that format to the same string count
 * as one.
 */
package com.nd.rmpersonal.ui.contacts.fragment.personal;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.alarm.AlarmEnum;
import com.nd.rmpersonal.dao.model.AlarmInfo;
import com.nd.rmpersonal.dao.model.AlarmRuleModel;
import com.nd.rmpersonal.ui.common.widget.AlarmOptionPopup;
import com.nd.rmpersonal.ui.common.widget.datepicker.LunarDatePickerDialog;
import com.nd.rmpersonal.utils.CalendarUtil;
import com.nd.rmpersonal.utils.DateUtils;
import com.nd.rmpersonal.utils.ToastUtil;

/**
 * 设置自定义提醒日期
 *
 */
class CustomDateSetListener implements LunarDatePickerDialog.LunarDateSetListener {
    private final BirthInfoFragment fragment;

    CustomDateSetListener(BirthInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSet(int solarYear, int solarMonth, int solarDay, int showLunar, int type, int apartmentMonth) {
        long timestamp = DateUtils.parseTime(solarYear, solarMonth, solarDay, showLunar, type, apartmentMonth);
        // A timestamp strictly earlier than now is refused with a toast and nothing is added.
        if(timestamp < System.currentTimeMillis())
        {
            ToastUtil.toastCenter(fragment.getString(R.string.custom_remind_date_passed));
        }
        else
        {
            // For type 1 the text comes from the lunar year-month-day form of the timestamp; for
            // any other type it comes from its YYYYMMDD form.
            String dateStr = CalendarUtil.BirthdayUtils.buildReminddayString(type , type == 1 ? CalendarUtil.BirthdayUtils.getLunarYearMonthDayString(timestamp) : DateUtils.date2YYYYMMDD(timestamp));
            if(!fragment.hasOptionText(dateStr))
            {
                // The rule model keeps the raw picker values, with dayType and leapMonth telling
                // how they are read.
                AlarmOptionPopup.AlarmOptionItem item = new AlarmOptionPopup.AlarmOptionItem(AlarmEnum.CUSTOM_DATE, new AlarmRuleModel());
                item.alarmRuleModel.setYear(solarYear);
                item.alarmRuleModel.setMonth(solarMonth);
                item.alarmRuleModel.setDay(solarDay);
                item.alarmRuleModel.setRuleType(AlarmEnum.CUSTOM_DATE.type);
                item.alarmRuleModel.setLeapMonth(apartmentMonth);
                item.alarmRuleModel.setDayType(type);
                fragment.alarmOptions.add(item);

                fragment.addAlarmOption(dateStr, true);

                //隐式选择精确提醒(选择的option中包含精确时间选项)
                fragment.alarmType = AlarmInfo.ALARM_TYPE.EXACT_TIME.value();
                // Runs after alarmType is set to exact time, so the refresh happens against the
                // updated type.
                fragment.refreshAlarmVisibility();
            }
            else
            {
                ToastUtil.toastCenter(fragment.getString(R.string.custom_remind_date_exist));
            }
        }
    }
}
