/*
 * Robolectric test, built on HomeTestBase, that tapping a birthday notification opens the reminder
 * calendar just once. It signs in, saves two birthdays for today, recomputes alarms and runs
 * NotificationLoadTask once. The first notification's saved content intent is then handed to
 * dealReadNotification, and the test checks that exactly one RemindHomeActivity start was
 * recorded.
 */
package com.nd.rmpersonal.alarm.notification;

import static com.nd.rmpersonal.ui.login.ScreenTester.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.nd.rmpersonal.alarm.AlarmStateManager;
import com.nd.rmpersonal.ui.home.HomeTestBase;
import com.nd.rmpersonal.ui.remind.activity.RemindHomeActivity;
import com.nd.rmpersonal.ui.remind.activity.RemindHomeActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** A tap on the birthday notification of a signed-in user opens the reminder calendar once. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTapTest extends HomeTestBase {

    @Test
    public void birthdayNotificationOfTwoOpensOneCalendar() throws Exception {
        signIn(PHONE, PASSWORD);
        Application app = RuntimeEnvironment.getApplication();
        RemindHomeActivityTest.saveBirthday("孙八", Calendar.getInstance());
        RemindHomeActivityTest.saveBirthday("周九", Calendar.getInstance());
        AlarmStateManager.getInstance().updateAllAlarmState();
        NotificationHelper helper = new NotificationHelper(app);
        new NotificationLoadTask(helper).run();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The Intent wrapped by the PendingIntent goes straight to the helper, as a tap would
        // deliver it.
        helper.dealReadNotification(shadowOf(notification.contentIntent).getSavedIntent());

        assertEquals(RemindHomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // An empty queue proves the tap led to one start, not one per birthday.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
