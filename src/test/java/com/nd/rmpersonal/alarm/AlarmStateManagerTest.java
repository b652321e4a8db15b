package com.nd.rmpersonal.alarm;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.nd.rmpersonal.alarm.model.AlarmExtra;
import com.nd.rmpersonal.dao.DbTestSupport;
import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.AlarmInfoDao;
import com.nd.rmpersonal.dao.alarm.ContactDao;
import com.nd.rmpersonal.dao.alarm.TodoDao;
import com.nd.rmpersonal.dao.model.AlarmInfo;
import com.nd.rmpersonal.dao.model.AlarmRuleModel;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.BirthdayInfoModel;
import com.nd.rmpersonal.dao.model.BirthdayModel;
import com.nd.rmpersonal.dao.model.ToDoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AlarmStateManagerTest {

    private Application app;
    private ContactDao contacts;
    private AlarmInfoDao alarms;

    @Before
    public void setUp() {
        app = DbTestSupport.setUp();
        contacts = (ContactDao) ServiceFactory.getService(app, 1);
        alarms = AlarmStateManager.getInstance().getAlarmService();
    }

    @After
    public void tearDown() {
        DbTestSupport.tearDown(app);
    }

    @Test
    public void birthdaysBecomeAlarmsAndTheRecomputeMarksDueAndDeletedOnes() {
        // Two days ahead with a three-days-before rule falls inside the window, so in-alarm
        // becomes 1. Ten days ahead with a same-day rule does not, so it stays 0.
        String soonId = contactWithBirthdayIn(2, AlarmEnum.BEFORE_THREE_DAY);
        String laterId = contactWithBirthdayIn(10, AlarmEnum.CURRENTDAY);
        String goneId = contactWithBirthdayIn(1, AlarmEnum.CURRENTDAY);
        // Deleting the contact after its alarm was saved leaves an orphan alarm, which the
        // recompute must flag with delete state 1.
        contacts.deleteBasicInfoModel(contacts.getBasicInfoModel(goneId));

        AlarmStateManager.getInstance().updateAllAlarmState();

        AlarmInfo soon = alarms.getAlarmList(0, soonId).get(0);
        assertEquals(1, soon.getInAlarm());
        AlarmInfo later = alarms.getAlarmList(0, laterId).get(0);
        assertEquals(0, later.getInAlarm());
        assertEquals(1, alarms.getAlarmInfoById(goneId + "-birthday").getDelState());
    }

    @Test
    public void todoWithOneHourLeadIsInAlarmHalfAnHourBefore() {
        TodoDao todos = (TodoDao) ServiceFactory.getService(app, 13);
        ToDoModel todo = new ToDoModel();
        todo.setContent("回电话");
        // Due in 30 minutes, inside the one-hour lead, so the built alarm is in alarm right away.
        todo.setToDoTime(System.currentTimeMillis() + 30 * 60 * 1000L);
        todo.setConnectType(1);
        todo.setConnectId("event-1");
        String todoId = todos.save(todo);
        // The id returned by save is put back on the model, because the built alarm's connect id
        // must equal it, as checked below.
        todo.setId(todoId);

        AlarmTimeHelper.putAlarmTodoEnumInTodoInfoModel(todo, AlarmTodoEnum.BEFORE_ONE_HOUR);
        AlarmInfo alarm = todo.getAlarmInfo();
        alarm.setId("todo-alarm");
        AlarmTimeHelper.buildAlarmInfo(todo, alarm, "event-1");
        alarms.save(alarm);

        AlarmInfo saved = alarms.getAlarmInfoById("todo-alarm");
        assertEquals(2, saved.getConnectType());
        assertEquals(todoId, saved.getConnectId());
        assertEquals(1, saved.getInAlarm());

        todos.delete(todoId);
        AlarmStateManager.getInstance().updateAllAlarmState();
        assertEquals(1, alarms.getAlarmInfoById("todo-alarm").getDelState());
    }

    private String contactWithBirthdayIn(int days, AlarmEnum rule) {
        BasicInfoModel contact = new BasicInfoModel();
        contact.setName("寿星" + days);
        String id = contacts.saveBasicInfoModel(contact);

        Calendar day = Calendar.getInstance();
        // Calendar.add rolls over month and year ends; MONTH is zero-based, hence the + 1 when
        // copying it.
        day.add(Calendar.DAY_OF_MONTH, days);
        BirthdayModel birthday = new BirthdayModel();
        birthday.setYear(1980);
        birthday.setMonth(day.get(Calendar.MONTH) + 1);
        birthday.setDay(day.get(Calendar.DAY_OF_MONTH));
        AlarmRuleModel ruleModel = new AlarmRuleModel();
        ruleModel.setRuleType(rule.type);
        BirthdayInfoModel info = new BirthdayInfoModel();
        info.setId(id);
        info.setBirthday(birthday);
        info.setRule(ruleModel);
        contacts.saveOrUpdateBirthday(id, info);

        AlarmInfo alarm = AlarmTimeHelper.transBirthdayInfoModel2AlarmInfo(info);
        alarm.setId(id + "-birthday");
        alarms.save(alarm);
        return id;
    }
}
