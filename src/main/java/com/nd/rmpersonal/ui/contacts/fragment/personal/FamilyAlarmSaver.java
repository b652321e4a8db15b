/*
 * Stores every alarm in the fragment's alarmInfos. Each alarm's state is refreshed through
 * AlarmStateManager before updateOrSave is called on it. After the whole list is done, one
 * REFRESH_ALAM_INFO event is posted on EventBus2.
 */
package com.nd.rmpersonal.ui.contacts.fragment.personal;

import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.alarm.AlarmStateManager;
import com.nd.rmpersonal.dao.model.AlarmInfo;

class FamilyAlarmSaver implements Runnable {
    final FamilyInfoFragment fragment;

    FamilyAlarmSaver(FamilyInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        for (AlarmInfo info : fragment.alarmInfos) {
            AlarmStateManager.getInstance().refreshAlarmState(info);
            fragment.getAlarmService().updateOrSave(info);
        }
        EventBus2.postEvent("REFRESH_ALAM_INFO");
    }
}
