package com.nd.rmpersonal.alarm.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.nd.rmpersonal.alarm.AlarmEnum;
import com.nd.rmpersonal.alarm.AlarmManager2;
import com.nd.rmpersonal.alarm.AlarmTimeHelper;
import com.nd.rmpersonal.dao.DbTestSupport;
import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.AlarmInfoDao;
import com.nd.rmpersonal.dao.alarm.ContactDao;
import com.nd.rmpersonal.dao.model.AlarmInfo;
import com.nd.rmpersonal.dao.model.AlarmRuleModel;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.BirthdayInfoModel;
import com.nd.rmpersonal.dao.model.BirthdayModel;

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
        ContactDao contacts = (ContactDao) ServiceFactory.getService(app, 1);
        AlarmInfoDao alarms = AlarmManager2.getInstance().getAlarmService();
        BasicInfoModel contact = new BasicInfoModel();
        contact.setName("寿星");
        String id = contacts.saveBasicInfoModel(contact);
        Calendar today = Calendar.getInstance();
        BirthdayModel birthday = new BirthdayModel();
        birthday.setYear(1980);
        birthday.setMonth(today.get(Calendar.MONTH) + 1);
        birthday.setDay(today.get(Calendar.DAY_OF_MONTH));
        AlarmRuleModel rule = new AlarmRuleModel();
        rule.setRuleType(AlarmEnum.CURRENTDAY.type);
        BirthdayInfoModel info = new BirthdayInfoModel();
        info.setId(id);
        info.setBirthday(birthday);
        info.setRule(rule);
        contacts.saveOrUpdateBirthday(id, info);
        AlarmInfo alarm = AlarmTimeHelper.transBirthdayInfoModel2AlarmInfo(info);
        alarm.setId(id + "-birthday");
        alarms.save(alarm);
        AlarmManager2.getInstance().updateAllAlarmState();

        NotificationHelper helper = new NotificationHelper(app);
        new NotificationLoadTask(helper).run();
        new NotificationLoadTask(helper).run();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
    }

    @Test
    public void launcherReceiverStartsTheNotificationService() {
        new NotificationServiceLauncherReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
    }
}
