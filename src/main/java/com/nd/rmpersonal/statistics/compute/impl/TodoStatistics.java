/*
 * Counts the to-do items that fall within one month and returns that count in a statistics record
 * with the given type and month. The DAO is looked up through the service factory with the app
 * context inherited from the base class.
 */
package com.nd.rmpersonal.statistics.compute.impl;

import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.TodoDao;
import com.nd.rmpersonal.dao.model.StatisticsRecordModel;
import com.nd.rmpersonal.statistics.app.AppContextProvider;
import com.nd.rmpersonal.statistics.compute.StatisticsComputer;
import com.nd.rmpersonal.utils.DateUtils;

/**
 * 待办事宜统计
 */
public class TodoStatistics extends AppContextProvider implements StatisticsComputer {

    @Override
    public StatisticsRecordModel computeData(int statType, int year, int month) {
        TodoDao todoDao = (TodoDao) ServiceFactory.getService(getAppContext(), ServiceFactory.SERVICE_TODO);
        // Index 0 is the month's start time and index 1 its end; both are passed to the DAO query
        // as its time bounds.
        long[] range = DateUtils.getStartAndEndTimeOfMonth(year, month);
        int count = todoDao.getTodoSizeByTime(range[0], range[1]);
        return new StatisticsRecordModel.Builder()
                .setType(statType)
                .setDate(year, month)
                .setCount(count)
                .build();
    }
}
