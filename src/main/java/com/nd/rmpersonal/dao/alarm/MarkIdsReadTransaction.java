/*
 * SqliteTask that marks alarms read one id at a time. Each id is loaded through the owning
 * AlarmInfoDao and passed to markAsRead. The db argument itself is not used.
 */
package com.nd.rmpersonal.dao.alarm;

import android.database.sqlite.SQLiteDatabase;

import com.nd.rmpersonal.dao.base.SqliteTask;
import com.nd.rmpersonal.dao.model.AlarmInfo;

import java.util.List;

class MarkIdsReadTransaction implements SqliteTask {
    final AlarmInfoDao owner;
    final List ids;

    MarkIdsReadTransaction(AlarmInfoDao alarmInfoDao, List ids) {
        this.owner = alarmInfoDao;
        this.ids = ids;
    }

    @Override
    public void execute(SQLiteDatabase db) {
        // The raw List is cast to strings, so a non-String element fails with a ClassCastException
        // inside the loop.
        for (String id : (List<String>)ids) {
            AlarmInfo info = owner.getAlarmInfoById(id);
            owner.markAsRead(info);
        }
    }
}
