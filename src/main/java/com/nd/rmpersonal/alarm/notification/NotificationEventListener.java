/*
 * Bus listener that maps three event keys onto the service. A finished calculation refreshes,
 * enabling sets the flag and then refreshes, and cancelling clears the flag and stops the timer.
 * Other keys are ignored.
 */
package com.nd.rmpersonal.alarm.notification;

import com.nd.android.commons.bus.BusEventListener;

/**
 * 通知服务的事件监听：提醒状态计算完成时刷新通知和下次更新时间；开关通知时改写开关标志
 */
final class NotificationEventListener implements BusEventListener<Object> {

    static final String EVENT_ALARMINFO_CALC_FINISH = "event_alarminfo_calc_finish";

    final NotificationService service;

    NotificationEventListener(NotificationService service) {
        this.service = service;
    }

    @Override
    public void onEvent(String key, Object obj) {
        if (EVENT_ALARMINFO_CALC_FINISH.equals(key)) {
            service.refreshAlarmState();
        } else if (NotificationService.EVENT_ENABLE_ALARM.equals(key)) {
            // The flag is set before refreshing, because LatestAlarmTimeCallback and
            // NotificationLoadTask both return early while isEnableNoti is false.
            service.helper.setEnableNoti(true);
            service.refreshAlarmState();
        } else if (NotificationService.EVENT_CANCEL_ALARM.equals(key)) {
            service.helper.setEnableNoti(false);
            service.helper.unregisterUpdateTimer();
        }
    }
}
