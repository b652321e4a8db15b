package com.nd.rmpersonal.ui.contacts.fragment.personal;

import com.nd.rmpersonal.ui.contacts.widget.AlarmTypeSelectDialog;

/**
 * 选择提醒类型
 *
 */
class AlarmTypeSelectHandler implements AlarmTypeSelectDialog.OnSelectAlarmTypeListener {
    private final BirthInfoFragment fragment;

    AlarmTypeSelectHandler(BirthInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectAlarmType(int type) {
        // The type is stored before showAlarmTypeLabel, so later reads of alarmType match the new alarm.
        fragment.alarmType = type;
        //更新提醒
        fragment.showAlarmTypeLabel(type);
    }
}
