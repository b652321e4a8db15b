/*
 * Counts blessings within one month. DateUtils turns the month into a start and an end timestamp,
 * and the alarm service counts the blessings between them. The count goes into a
 * StatisticsRecordModel carrying the caller's type, year and month.
 */
package com.nd.rmpersonal.statistics.compute.impl;

import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.AlarmInfoDao;
import com.nd.rmpersonal.dao.model.StatisticsRecordModel;
import com.nd.rmpersonal.statistics.app.AppContextProvider;
import com.nd.rmpersonal.statistics.compute.StatisticsComputer;
import com.nd.rmpersonal.utils.DateUtils;

/**
 * 祝福统计
 */
public class BlessingStatistics extends AppContextProvider implements StatisticsComputer {

    @Override
    public StatisticsRecordModel computeData(int statType, int year, int month) {
        AlarmInfoDao alarmInfoDao = (AlarmInfoDao) ServiceFactory.getService(getAppContext(), ServiceFactory.SERVICE_ALARM);
        long[] range = DateUtils.getStartAndEndTimeOfMonth(year, month);
        // range[0] is the start of the month and range[1] its end; the DAO query decides whether
        // each end is included.
        int count = alarmInfoDao.getBlessingCountByTime(range[0], range[1]);
        return new StatisticsRecordModel.Builder()
                .setType(statType)
                .setDate(year, month)
                .setCount(count)
                .build();
    }
}
