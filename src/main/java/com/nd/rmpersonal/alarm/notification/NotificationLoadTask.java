package com.nd.rmpersonal.alarm.notification;

import com.nd.rmpersonal.alarm.model.ObjectPair;
import com.nd.rmpersonal.dao.model.AlarmInfo;
import com.nd.rmpersonal.dao.model.BasicInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取到了提醒时间且尚未通知的提醒，按类型发出通知并标记为已通知。
 * 联系人本人及其配偶、父母、子女的生日合成一条通知；待办、节日、短信祝福每条一个通知。
 */
final class NotificationLoadTask implements Runnable {

    final NotificationHelper helper;

    NotificationLoadTask(NotificationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        if (!helper.isEnableNoti()) {
            return;
        }
        List<ObjectPair<AlarmInfo, BasicInfoModel>> birthdays = new ArrayList<>();
        addAll(birthdays, helper.alarmService.getBirthdayNotificationList());
        addAll(birthdays, helper.alarmService.getFamilyBirthdayNotificationList(AlarmInfo.CONNECT_TYPE.SPOUSE_BIRTH.value()));
        addAll(birthdays, helper.alarmService.getFamilyBirthdayNotificationList(AlarmInfo.CONNECT_TYPE.PARENT_BIRTH.value()));
        addAll(birthdays, helper.alarmService.getFamilyBirthdayNotificationList(AlarmInfo.CONNECT_TYPE.CHILD_BIRTH.value()));
        helper.notifyBirthday(birthdays);
        // Marking comes after notifying, so if notifying throws, the run stops and this group and
        // every later group stay unmarked.
        helper.markNotified(birthdays);

        // The list is raw, so its element type is whatever loadAlarms returns, unchecked here.
        // Unlike the birthday sources, these lists are passed on without a null guard.
        List todos = helper.loadAlarms(AlarmInfo.CONNECT_TYPE.EVENT_TODO.value());
        helper.notifyTodo(todos);
        helper.markNotified(todos);

        List holidays = helper.loadAlarms(AlarmInfo.CONNECT_TYPE.HOLIDAY.value());
        helper.notifyHoliday(holidays);
        helper.markNotified(holidays);

        List sms = helper.loadAlarms(AlarmInfo.CONNECT_TYPE.SMS_BLESSING.value());
        helper.notifySms(sms);
        helper.markNotified(sms);
    }

    /**
     * Appends source to target and treats a null source as empty.
     */
    private static <T> void addAll(List<T> target, List<T> source) {
        if (source != null) {
            target.addAll(source);
        }
    }
}
