package com.nd.rmpersonal.statistics.compute.impl;

import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.EventDao;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.dao.model.StatisticsRecordModel;
import com.nd.rmpersonal.statistics.app.AppContextProvider;
import com.nd.rmpersonal.statistics.compute.StatisticsComputer;
import com.nd.rmpersonal.utils.DateUtils;

import java.util.List;

/**
 * 活动联系人数
 */
public class EventContactStatistics extends AppContextProvider implements StatisticsComputer {

    @Override
    public StatisticsRecordModel computeData(int statType, int year, int month) {
        EventDao eventDao = (EventDao) ServiceFactory.getService(getAppContext(), 2);
        long[] range = DateUtils.getStartAndEndTimeOfMonth(year, month);
        List<EventModel> list = eventDao.getEventModelsByTime(range[0], range[1]);
        int count = 0;
        if (list != null && !list.isEmpty()) {
            for (EventModel eventModel : list) {
                List<BasicInfoModel> contactPersons = eventModel.getContactPersons();
                if (contactPersons != null) {
                    count += contactPersons.size();
                }
            }
        }
        return new StatisticsRecordModel.Builder()
                .setType(statType)
                .setDate(year, month)
                .setCount(count)
                .build();
    }
}
