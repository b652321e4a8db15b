/*
 * Counts usage-time records within one month. The start and end timestamps of the month from
 * DateUtils go to the usage-record DAO, which returns how many records fall between them. The
 * count goes into a StatisticsRecordModel with the caller's type, year and month.
 */
package com.nd.rmpersonal.statistics.compute.impl;

import com.nd.rmpersonal.dao.alarm.UsingTimeRecordDao;
import com.nd.rmpersonal.dao.model.StatisticsRecordModel;
import com.nd.rmpersonal.statistics.app.AppContextProvider;
import com.nd.rmpersonal.statistics.compute.StatisticsComputer;
import com.nd.rmpersonal.utils.DateUtils;

/**
 * Record条目统计
 */
public class RecordStatistics extends AppContextProvider implements StatisticsComputer {

    @Override
    public StatisticsRecordModel computeData(int statType, int year, int month) {
        UsingTimeRecordDao usingTimeRecordDao = new UsingTimeRecordDao(getAppContext());
        long[] range = DateUtils.getStartAndEndTimeOfMonth(year, month);
        // Only the size of the query is read, so no records are loaded into memory here.
        int count = usingTimeRecordDao.queryRecordsSizeByTime(range[0], range[1]);
        return new StatisticsRecordModel.Builder()
                .setType(statType)
                .setDate(year, month)
                .setCount(count)
                .build();
    }
}
