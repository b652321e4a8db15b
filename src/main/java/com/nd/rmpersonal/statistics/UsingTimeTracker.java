/*
 * Measures app usage sessions with two static timestamps. recordStartTime stamps the start and
 * posts a type-304 statistics item on the bus under "EVENT_RECORD_DATA". recordEndTime saves a
 * record of start, end and duration when a start exists and lies before now. It then resets both
 * times to zero.
 */
package com.nd.rmpersonal.statistics;

import android.content.Context;

import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.UsingTimeRecordDao;
import com.nd.rmpersonal.dao.model.UsingTimeRecordModel;

public class UsingTimeTracker {

    private static long startTime;
    private static long endTime;

    public static final void recordStartTime(){
        startTime = System.currentTimeMillis();
        EventBus2.postEvent("EVENT_RECORD_DATA", new StatisticsItem(304));
    }

    public static final void recordEndTime(Context context){
        endTime = System.currentTimeMillis();
        // Without a prior recordStartTime, startTime is 0 and nothing is saved; endTime keeps its
        // stamp until a later call passes this check.
        if (startTime != 0 && endTime != 0 && endTime > startTime){
            UsingTimeRecordDao usingTimeRecordDao = (UsingTimeRecordDao) ServiceFactory.getService(context, ServiceFactory.SERVICE_USING_TIME_RECORD);
            long duration = endTime - startTime;
            UsingTimeRecordModel usingTimeRecordModel = new UsingTimeRecordModel(startTime, endTime, duration);
            usingTimeRecordDao.save(usingTimeRecordModel);
            startTime = 0;
            endTime = 0;
        }
    }
}
