/*
 * Serves as the per-alarm callback that getLatestAlarmTime runs through
 * CollectionUtils.iteratorOperator. It shares the caller's nearestTime object and lowers it in
 * place, so after the scan it holds the earliest candidate time later than currentTime. Every path
 * returns true.
 */
package com.nd.rmpersonal.alarm;

import com.nd.rmpersonal.alarm.model.AlarmCondition;
import com.nd.rmpersonal.alarm.model.CrmTime;
import com.nd.rmpersonal.dao.model.AlarmInfo;

import rx.functions.Func1;

class NextAlarmTimeCollector implements Func1<AlarmInfo, Boolean> {

    final AlarmStateManager owner;
    final CrmTime currentTime;
    final CrmTime nearestTime;

    NextAlarmTimeCollector(AlarmStateManager owner, CrmTime currentTime, CrmTime nearestTime) {
        this.owner = owner;
        this.currentTime = currentTime;
        this.nearestTime = nearestTime;
    }

    @Override
    public Boolean call(AlarmInfo alarmInfo) {
        // Alarms with no target time or no time unit are skipped.
        if (alarmInfo.getTime() == null || alarmInfo.getTime().getTimeUnit() == null) {
            return true;
        }
        CrmTime diffTime = null;

        // An alarm not in alarm state yields the moment its window opens, target minus beforeTime;
        // one in alarm with notification 0 yields last notify plus repeatTime; any other alarm
        // yields no candidate.
        if (alarmInfo.getInAlarm() == 0) {
            diffTime = CrmTime.deltaTime(alarmInfo.getAlarmCondition().getBeforeTime(), alarmInfo.getTime());
        } else if (alarmInfo.getNotification() == 0) {
            AlarmCondition alarmCondition = alarmInfo.getAlarmCondition();
            diffTime = CrmTime.addTime(alarmInfo.getLastNotifyTime(), alarmCondition.getRepeatTime());
        }

        if (diffTime == null) {
            return true;
        }

        // keep the earliest upcoming time after now
        if (diffTime.bt(currentTime) && diffTime.lt(nearestTime)) {
            // Both value and unit are copied into the shared object, because the caller reads this
            // same instance after the scan.
            nearestTime.setTime(diffTime.getTime());
            nearestTime.setTimeUnit(diffTime.getTimeUnit());
        }
        return true;
    }

}
