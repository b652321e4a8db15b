/*
 * Counts the distinct contacts linked to events in a given month. The month's time range from
 * DateUtils drives an event query that reads the contact_persons column. Contact ids from all
 * returned events are merged into one set. The size of that set becomes the count in the returned
 * StatisticsRecordModel.
 */
package com.nd.rmpersonal.statistics.compute.impl;

import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.EventDao;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.dao.model.StatisticsRecordModel;
import com.nd.rmpersonal.statistics.app.AppContextProvider;
import com.nd.rmpersonal.statistics.compute.StatisticsComputer;
import com.nd.rmpersonal.utils.DateUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 活动联系人数
 */
public class EventContactStatistics extends AppContextProvider implements StatisticsComputer {

    @Override
    public StatisticsRecordModel computeData(int statType, int year, int month) {
        EventDao eventDao = (EventDao) ServiceFactory.getService(getAppContext(), ServiceFactory.SERVICE_EVENT);
        long[] range = DateUtils.getStartAndEndTimeOfMonth(year, month);
        // Without named columns only id is read, so contact_persons must be asked for.
        List<EventModel> list = eventDao.getEventModelsByTime(range[0], range[1], "contact_persons");
        // Each event parses its own contact copies, so contacts are counted by id.
        Set<String> contactIds = new HashSet<>();
        // A null or empty query result leaves the set empty, so the month reports 0 instead of
        // failing.
        if (list != null && !list.isEmpty()) {
            for (EventModel eventModel : list) {
                List<BasicInfoModel> contactPersons = eventModel.getContactPersons();
                // Events without a contact list add nothing, but the loop goes on to the other
                // events.
                if (contactPersons != null) {
                    for (BasicInfoModel contact : contactPersons) {
                        // Example: events with contacts {a, b} and {b, c} give the set {a, b, c},
                        // so the count is 3 and not 4.
                        contactIds.add(contact.getId());
                    }
                }
            }
        }
        // The set holds only ids, so a contact is counted once however many events of the month
        // name them.
        int count = contactIds.size();
        return new StatisticsRecordModel.Builder()
                .setType(statType)
                .setDate(year, month)
                .setCount(count)
                .build();
    }
}
