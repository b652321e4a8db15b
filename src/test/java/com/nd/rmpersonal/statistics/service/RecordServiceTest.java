/*
 * Runs RecordService under Robolectric against a fresh database and follows what it stores: the
 * start record it writes by itself, a statistics item posted on the event bus, and the using-time
 * row written when the service is stopped. Each record is read back by type and the current year
 * and month, and the test polls until the service's work has landed.
 */
package com.nd.rmpersonal.statistics.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.dao.DbTestSupport;
import com.nd.rmpersonal.dao.alarm.StatisticsRecordDao;
import com.nd.rmpersonal.dao.migration.RelationDbManager;
import com.nd.rmpersonal.dao.model.StatisticsRecordModel;
import com.nd.rmpersonal.statistics.StatisticsItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class RecordServiceTest {

    private Application app;

    @Before
    public void setUp() {
        app = DbTestSupport.setUp();
    }

    @After
    public void tearDown() {
        DbTestSupport.tearDown(app);
    }

    @Test
    public void busItemsAreRecordedAndStoppingSavesTheUsingTime() throws Exception {
        ServiceController<RecordService> service = Robolectric.buildService(RecordService.class).create();
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added to get the 1-based month the lookup uses;
        // for example, May gives 4 + 1 = 5.
        int month = now.get(Calendar.MONTH) + 1;
        StatisticsRecordDao records = new StatisticsRecordDao(app);

        // the service records the app start (304) by itself
        StatisticsRecordModel starts = waitForRecord(records, 304, year, month);
        assertEquals(1, starts.getCount());

        EventBus2.postEvent("EVENT_RECORD_DATA", new StatisticsItem(202, 3));
        assertEquals(3, waitForRecord(records, 202, year, month).getCount());

        Thread.sleep(5);
        // Both the static stop call and the controller's destroy run before the table is read, and
        // the test then expects exactly one using-time row.
        RecordService.stopService(app);
        service.destroy();
        SQLiteDatabase db = RelationDbManager.getDb(app);
        Cursor c = db.rawQuery("select duration from t_using_time_record", null);
        try {
            assertEquals(1, c.getCount());
        } finally {
            c.close();
        }
    }

    /**
     * Polls up to 100 times with 20 ms sleeps, about 2 s in all, and runs the main looper's queue
     * before and after each sleep so that work posted to the main thread gets done. Fails with the
     * type in the message if no record appears.
     */
    private static StatisticsRecordModel waitForRecord(StatisticsRecordDao records, int type, int year, int month)
            throws InterruptedException {
        StatisticsRecordModel record = null;
        for (int i = 0; i < 100 && record == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            record = records.getRecordByTypeAndTime(type, year, month);
        }
        assertNotNull("record of type " + type, record);
        return record;
    }
}
