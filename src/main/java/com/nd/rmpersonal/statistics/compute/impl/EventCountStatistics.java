/*
 * Counts the events within one month. DateUtils turns the month into a start and an end timestamp,
 * and the event service counts the events between them. The count goes into a
 * StatisticsRecordModel tagged with the caller's type, year and month.
 */
package com.nd.rmpersonal.statistics.compute.impl;

import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.EventDao;
import com.nd.rmpersonal.dao.model.StatisticsRecordModel;
import com.nd.rmpersonal.statistics.app.AppContextProvider;
import com.nd.rmpersonal.statistics.compute.StatisticsComputer;
import com.nd.rmpersonal.utils.DateUtils;

/**
 * 活动数量统计
 */
public class EventCountStatistics extends AppContextProvider implements StatisticsComputer {

    @Override
    public StatisticsRecordModel computeData(int statType, int year, int month) {
        EventDao eventDao = (EventDao) ServiceFactory.getService(getAppContext(), ServiceFactory.SERVICE_EVENT);
        long[] range = DateUtils.getStartAndEndTimeOfMonth(year, month);
        // The DAO returns only the size for the range, so no event rows are loaded here.
        int count = eventDao.getEventsSizeByTime(range[0], range[1]);
        return new StatisticsRecordModel.Builder()
                .setType(statType)
                .setDate(year, month)
                .setCount(count)
                .build();
    }
}
