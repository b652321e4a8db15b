/*
 * Counts the medals obtained within one month. It passes the month's start and end timestamps from
 * DateUtils to the user-medal DAO, which counts by award time. The count is returned in a
 * StatisticsRecordModel tagged with the caller's type and date.
 */
package com.nd.rmpersonal.statistics.compute.impl;

import com.nd.rmpersonal.dao.alarm.UserMedalDao;
import com.nd.rmpersonal.dao.model.StatisticsRecordModel;
import com.nd.rmpersonal.statistics.app.AppContextProvider;
import com.nd.rmpersonal.statistics.compute.StatisticsComputer;
import com.nd.rmpersonal.utils.DateUtils;

/**
 * 达成的成就统计
 */
public class MedalStatistics extends AppContextProvider implements StatisticsComputer {

    @Override
    public StatisticsRecordModel computeData(int statType, int year, int month) {
        UserMedalDao userMedalDao = new UserMedalDao(getAppContext());
        long[] range = DateUtils.getStartAndEndTimeOfMonth(year, month);
        // The count is matched on award time, so medals are counted in the month in which they
        // were awarded.
        int count = userMedalDao.getObtainMedalSizeByAwardTime(range[0], range[1]);
        return new StatisticsRecordModel.Builder()
                .setType(statType)
                .setDate(year, month)
                .setCount(count)
                .build();
    }
}
