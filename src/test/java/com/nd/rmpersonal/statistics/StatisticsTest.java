/*
 * Tests statistics recording and the monthly report. StatisticsRecorder folds items into one row
 * per type and month, so the two type 305 items below sum to 3 and keep their extra string. Type 1
 * items instead go to a single all-time row. StatisticsManager counts the events created in a
 * given month and the distinct contacts that appear in events, and it marks a month's report as
 * inited. tearDown clears the StatisticsManagerProvider instance before the database is closed.
 */
package com.nd.rmpersonal.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.nd.rmpersonal.dao.DbTestSupport;
import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.EventDao;
import com.nd.rmpersonal.dao.alarm.StatisticsRecordDao;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.dao.model.StatisticsRecordModel;
import com.nd.rmpersonal.statistics.report.StatisticsManager;
import com.nd.rmpersonal.statistics.report.StatisticsManagerProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    private Application app;

    @Before
    public void setUp() {
        app = DbTestSupport.setUp();
    }

    @After
    public void tearDown() {
        StatisticsManagerProvider.clearInstance();
        DbTestSupport.tearDown(app);
    }

    @Test
    public void recorderAddsUpOneRowPerTypeAndMonth() {
        StatisticsRecorder recorder = new StatisticsRecorder(app);
        // The item with a string and the item with a number land in the same type 305 row for this
        // month, and together they give a count of 3.
        recorder.recordData(new StatisticsItem(305, "13800000000"));
        recorder.recordData(new StatisticsItem(305, 2));
        recorder.recordData(new StatisticsItem(1));
        recorder.recordData(new StatisticsItem(1));

        Calendar now = Calendar.getInstance();
        StatisticsRecordDao records = new StatisticsRecordDao(app);
        // Calendar.MONTH is zero-based, so 1 is added to get the month number the row is keyed by.
        StatisticsRecordModel sms = records.getRecordByTypeAndTime(305, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        assertEquals(3, sms.getCount());
        assertEquals(Arrays.asList("13800000000"), sms.getExtraInfo());
        // type 1 ignores time: one all-time row
        assertEquals(2, records.getRecordByTypeAndTime(1, -1, -1).getCount());
    }

    @Test
    public void monthlyReportCountsEventsCreatedThisMonthAndIsMarkedInited() {
        EventDao events = (EventDao) ServiceFactory.getService(app, 2);
        Calendar now = Calendar.getInstance();
        for (int i = 0; i < 2; i++) {
            EventModel event = EventModel.createEventWithID();
            // Both events use the current time, so both fall in this month and give a count of 2.
            event.setEventTime(now.getTimeInMillis());
            events.saveEventModel(event);
        }
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1;

        StatisticsManager manager = StatisticsManagerProvider.getInstance(app);
        // The report starts uninited for this month, and getCreateEventCount already works before
        // initMonthReport is called.
        assertFalse(manager.isMonthReportInited(year, month));
        assertEquals(2, manager.getCreateEventCount(year, month).getCount());

        manager.initMonthReport(year, month);
        assertTrue(manager.isMonthReportInited(year, month));
    }

    @Test
    public void contactsInEventsAreCountedOncePerContact() {
        EventDao events = (EventDao) ServiceFactory.getService(app, 2);
        // The same contact, with a fixed id, is attached to two events, and counting per contact
        // gives 1 rather than 2.
        BasicInfoModel contact = BasicInfoModel.generateBasicInfoModelWithID();
        contact.setName("张三");
        for (int i = 0; i < 2; i++) {
            EventModel event = EventModel.createEventWithID();
            event.setContactPersons(Collections.singletonList(contact));
            events.saveEventModel(event);
        }
        Calendar now = Calendar.getInstance();
        StatisticsManager manager = StatisticsManagerProvider.getInstance(app);
        assertEquals(1, manager.getContactsInEventCount(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1).getCount());
    }
}
