/*
 * Runnable that fetches contact-birthday notifications from AlarmInfoDao and marks them all read.
 * It skips the call when nothing is found.
 */
package com.nd.rmpersonal.dao.alarm;

import com.nd.rmpersonal.dao.model.AlarmInfo;

import java.util.List;

class MarkBirthdayReadTask implements Runnable {
    final AlarmInfoDao owner;

    MarkBirthdayReadTask(AlarmInfoDao alarmInfoDao) {
        this.owner = alarmInfoDao;
    }
    @Override
    public void run() {
        // The arguments 1 and 0 are passed through to getNotificationList as given.
        List<AlarmInfo> list = owner.getNotificationList(AlarmInfo.CONNECT_TYPE.CONTACT_BIRTHDAY.value(), 1, 0);
        if (null != list && !list.isEmpty()) {
            owner.markAsReadAll(list);
        }
    }
}
