/*
 * Runnable that, on run, passes its stored id list to the owning AlarmInfoDao's markAsReadAllById.
 */
package com.nd.rmpersonal.dao.alarm;

import java.util.List;

class MarkAllReadByIdTask implements Runnable {
    final AlarmInfoDao owner;
    final List ids;

    MarkAllReadByIdTask(AlarmInfoDao alarmInfoDao, List ids) {
        this.owner = alarmInfoDao;
        this.ids = ids;
    }


    @Override
    public void run() {
        owner.markAsReadAllById(ids);
    }
}
