/*
 * Counts the contacts found within one month's time range. DateUtils gives the start and end
 * timestamps of the month, and the contact service returns the number of contacts between them.
 * The number goes into a StatisticsRecordModel tagged with the caller's type and date.
 */
package com.nd.rmpersonal.statistics.compute.impl;

import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.ContactDao;
import com.nd.rmpersonal.dao.model.StatisticsRecordModel;
import com.nd.rmpersonal.statistics.app.AppContextProvider;
import com.nd.rmpersonal.statistics.compute.StatisticsComputer;
import com.nd.rmpersonal.utils.DateUtils;

/**
 * 联系人数量统计
 */
public class ContactCountStatistics extends AppContextProvider implements StatisticsComputer {

    @Override
    public StatisticsRecordModel computeData(int statType, int year, int month) {
        ContactDao contactDao = (ContactDao) ServiceFactory.getService(getAppContext(), ServiceFactory.SERVICE_CONTACT);
        long[] range = DateUtils.getStartAndEndTimeOfMonth(year, month);
        // Only the size is asked for, so no contact rows are loaded into memory here.
        int size = contactDao.getContactsSizeByTime(range[0], range[1]);
        return new StatisticsRecordModel.Builder()
                .setType(statType)
                .setDate(year, month)
                .setCount(size)
                .build();
    }
}
