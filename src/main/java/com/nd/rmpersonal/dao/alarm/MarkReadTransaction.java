/*
 * SqliteTask that passes each AlarmInfo in its stored list to the owner's markAsRead, in list
 * order. The db argument is not used; all writes go through AlarmInfoDao.
 */
package com.nd.rmpersonal.dao.alarm;

import android.database.sqlite.SQLiteDatabase;

import com.nd.rmpersonal.dao.base.SqliteTask;
import com.nd.rmpersonal.dao.model.AlarmInfo;

import java.util.List;

class MarkReadTransaction implements SqliteTask {
    final AlarmInfoDao owner;
    final List alarms;

    MarkReadTransaction(AlarmInfoDao alarmInfoDao, List alarms) {
        this.owner = alarmInfoDao;
        this.alarms = alarms;
    }

    @Override
    public void execute(SQLiteDatabase db) {
        for (AlarmInfo info : (List<AlarmInfo>)alarms) {
            owner.markAsRead(info);
        }
    }
}
