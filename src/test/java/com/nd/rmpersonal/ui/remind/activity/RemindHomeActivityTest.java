package com.nd.rmpersonal.ui.remind.activity;

import static com.nd.rmpersonal.ui.event.EventTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.alarm.AlarmEnum;
import com.nd.rmpersonal.alarm.AlarmManager2;
import com.nd.rmpersonal.alarm.AlarmTimeHelper;
import com.nd.rmpersonal.alarm.notification.NotificationHelper;
import com.nd.rmpersonal.dao.alarm.ContactDao;
import com.nd.rmpersonal.dao.alarm.EventDao;
import com.nd.rmpersonal.dao.alarm.TodoDao;
import com.nd.rmpersonal.dao.model.AlarmRuleModel;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.BirthdayInfoModel;
import com.nd.rmpersonal.dao.model.BirthdayModel;
import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.dao.model.ToDoModel;
import com.nd.rmpersonal.ui.common.wheel_widget.WheelView;
import com.nd.rmpersonal.ui.remind.adapter.DateRemindData;
import com.nd.rmpersonal.utils.BirthdayUtils;
import com.nd.rmpersonal.utils.DateUtils;
import com.nd.rmpersonal.utils.FestivalUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class RemindHomeActivityTest {

    private static RemindHomeActivity open() throws Exception {
        final RemindHomeActivity activity = Robolectric.buildActivity(RemindHomeActivity.class).setup().get();
        settle(() -> activity.monthPager.getChildCount() > 0 && activity.titleText.getText().length() > 0);
        return activity;
    }

    private static String header(RemindHomeActivity activity) {
        return ((TextView) activity.listView.findViewById(R.id.tv_header_text)).getText().toString();
    }

    @Test
    public void monthViewShowsLunarMonthAndSwitchesMonths() throws Exception {
        RemindHomeActivity activity = open();
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.YEAR) + "年" + (today.get(Calendar.MONTH) + 1) + "月",
                activity.titleText.getText().toString());
        assertTrue(header(activity).startsWith(BirthdayUtils.getLunarMonthString(
                DateUtils.getTimestamp(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
                        today.get(Calendar.DAY_OF_MONTH), 0, 0, 0))));

        activity.monthPager.setCurrentItem(activity.monthPager.getCurrentItem() + 1, false);
        settle(() -> false);
        today.add(Calendar.MONTH, 1);
        assertEquals(today.get(Calendar.YEAR) + "年" + (today.get(Calendar.MONTH) + 1) + "月",
                activity.titleText.getText().toString());
    }

    @Test
    public void selectedDayShowsFestivalAndTodo() throws Exception {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        EventModel event = EventModel.createEventWithID();
        event.setEventTheme("聚餐");
        new EventDao(RuntimeEnvironment.getApplication()).saveEventModel(event);
        ToDoModel todo = new ToDoModel();
        todo.setContent("买月饼");
        todo.setToDoTime(DateUtils.getDayTime(year, 9, 1, 10, 0));
        todo.setConnectType(1);
        todo.setConnectId(event.getId());
        new TodoDao(RuntimeEnvironment.getApplication()).save(todo);

        final RemindHomeActivity activity = open();
        activity.doSelectDate(null, year, 9, 1, 0);
        settle(() -> activity.listAdapter.getCount() >= 2);

        String festival = FestivalUtil.getFestival(year, 9, 1);
        assertTrue(header(activity).endsWith(" | " + festival));
        DateRemindData first = activity.listAdapter.getItem(0);
        assertEquals(256, first.type);
        assertEquals(festival, first.messages[0]);
        DateRemindData second = activity.listAdapter.getItem(1);
        assertEquals(259, second.type);
        assertEquals("买月饼", second.messages[0]);
    }

    /** A contact with a solar birthday on day, and its alarm, as the birthday page stores them. */
    private static void saveBirthday(String name, Calendar day) {
        ContactDao contacts = new ContactDao(RuntimeEnvironment.getApplication());
        BasicInfoModel contact = new BasicInfoModel();
        contact.setName(name);
        String id = contacts.saveBasicInfoModel(contact);
        BirthdayModel birthday = new BirthdayModel();
        birthday.setYear(1980);
        birthday.setMonth(day.get(Calendar.MONTH) + 1);
        birthday.setDay(day.get(Calendar.DAY_OF_MONTH));
        AlarmRuleModel rule = new AlarmRuleModel();
        rule.setRuleType(AlarmEnum.CURRENTDAY.type);
        BirthdayInfoModel info = new BirthdayInfoModel();
        info.setId(id);
        info.setBirthday(birthday);
        info.setRule(rule);
        contacts.saveOrUpdateBirthday(id, info);
        AlarmManager2.getInstance().getAlarmService().save(AlarmTimeHelper.transBirthdayInfoModel2AlarmInfo(info));
    }

    private static boolean listsOn(final RemindHomeActivity activity, Calendar day, final String text) throws Exception {
        activity.doSelectDate(null, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), 0);
        BooleanSupplier listed = () -> {
            for (int i = 0; i < activity.listAdapter.getCount(); i++) {
                DateRemindData item = activity.listAdapter.getItem(i);
                if (item.type == 257 && text.equals(item.messages[0])) {
                    return true;
                }
            }
            return false;
        };
        settle(listed);
        return listed.getAsBoolean();
    }

    @Test
    public void birthdayShowsOnItsDayAlsoRightAfterItsNotification() throws Exception {
        Calendar today = Calendar.getInstance();
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.DAY_OF_MONTH, 3);
        saveBirthday("李雷", today);
        saveBirthday("韩梅梅", soon);
        AlarmManager2.getInstance().updateAllAlarmState();
        new NotificationHelper(RuntimeEnvironment.getApplication()).showNotification();
        final NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        settle(() -> shadowOf(manager).size() > 0);

        RemindHomeActivity activity = open();
        assertTrue(listsOn(activity, soon, "韩梅梅的生日"));
        assertTrue(listsOn(activity, today, "李雷的生日"));
    }

    @Test
    public void lunarPickerMovesToPickedDay() throws Exception {
        final RemindHomeActivity activity = open();
        activity.titleText.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.tvLanur).performClick();
        ((WheelView) picker.findViewById(R.id.wheel_which_year)).setCurrentItem(2027 - 1970);
        ((WheelView) picker.findViewById(R.id.wheel_which_month)).setCurrentItem(0);
        ((WheelView) picker.findViewById(R.id.wheel_which_day)).setCurrentItem(0);
        picker.findViewById(R.id.tvComplete).performClick();
        settle(() -> activity.listAdapter.getCount() > 0 && activity.listAdapter.getItem(0).type == 256);

        assertEquals("2027年2月", activity.titleText.getText().toString());
        assertEquals("正月初一 | 春节", header(activity));
        assertEquals("春节", activity.listAdapter.getItem(0).messages[0]);
    }
}
