/*
 * Counts on how many distinct days of a month the app was used. It loads the usage records for the
 * month's time range and reads the day of month of each record's start time. The number of
 * distinct days goes into the returned StatisticsRecordModel.
 */
package com.nd.rmpersonal.statistics.compute.impl;

import com.nd.rmpersonal.dao.alarm.UsingTimeRecordDao;
import com.nd.rmpersonal.dao.model.StatisticsRecordModel;
import com.nd.rmpersonal.dao.model.UsingTimeRecordModel;
import com.nd.rmpersonal.statistics.app.AppContextProvider;
import com.nd.rmpersonal.statistics.compute.StatisticsComputer;
import com.nd.rmpersonal.utils.DateUtils;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 天数使用统计
 */
public class UsageDayStatistics extends AppContextProvider implements StatisticsComputer {

    @Override
    public StatisticsRecordModel computeData(int statType, int year, int month) {
        long[] times = DateUtils.getStartAndEndTimeOfMonth(year, month);
        UsingTimeRecordDao usingTimeRecordDao = new UsingTimeRecordDao(getAppContext());
        List<UsingTimeRecordModel> usingTimeRecordModels = usingTimeRecordDao.getRecordsByTime(times[0], times[1]);
        Set<String> usageDaySet = new HashSet<>();
        // Example: records starting on the 3rd, the 3rd again and the 7th give the set {"3", "7"},
        // so the count is 2.
        for (UsingTimeRecordModel model : usingTimeRecordModels) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(model.getStartTime());
            // The day is read from the start time only and in the default time zone, so a session
            // that crosses midnight counts only for the day it started.
            int day = calendar.get(Calendar.DATE);
            usageDaySet.add(String.valueOf(day));
        }
        return new StatisticsRecordModel.Builder()
                .setType(statType)
                .setDate(year, month)
                .setCount(usageDaySet.size())
                .build();
    }
}
