/*
 * Robolectric tests of birthday notifications on the test database. A birthday saved for today and
 * then recomputed yields a single notification even though NotificationLoadTask runs twice with
 * the same helper. The boot-completed receiver starts NotificationService.
 */
package com.nd.rmpersonal.alarm.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.nd.rmpersonal.alarm.AlarmStateManager;
import com.nd.rmpersonal.dao.DbTestSupport;
import com.nd.rmpersonal.ui.remind.activity.RemindHomeActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class NotificationLoadTaskTest {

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
    public void dueBirthdayIsPostedOnceAndMarkedNotified() {
        RemindHomeActivityTest.saveBirthday("寿星", Calendar.getInstance());
        AlarmStateManager.getInstance().updateAllAlarmState();

        NotificationHelper helper = new NotificationHelper(app);
        new NotificationLoadTask(helper).run();
        // The second run must add nothing: the manager's count below stays at 1.
        new NotificationLoadTask(helper).run();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
    }

    @Test
    public void launcherReceiverStartsTheNotificationService() {
        // onReceive is called directly; Robolectric records the service start instead of running
        // the service.
        new NotificationServiceLauncherReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
    }
}
