package com.nd.rmpersonal.ui.remind.activity;

import static com.nd.rmpersonal.ui.event.EventTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.alarm.AlarmEnum;
import com.nd.rmpersonal.alarm.AlarmStateManager;
import com.nd.rmpersonal.alarm.AlarmTimeHelper;
import com.nd.rmpersonal.alarm.model.AlarmCondition;
import com.nd.rmpersonal.alarm.notification.NotificationHelper;
import com.nd.rmpersonal.dao.alarm.ContactDao;
import com.nd.rmpersonal.dao.alarm.EventDao;
import com.nd.rmpersonal.dao.alarm.TodoDao;
import com.nd.rmpersonal.dao.model.AlarmInfo;
import com.nd.rmpersonal.dao.model.AlarmRuleModel;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.BirthdayInfoModel;
import com.nd.rmpersonal.dao.model.BirthdayModel;
import com.nd.rmpersonal.dao.model.ChildrenInfoModel;
import com.nd.rmpersonal.alarm.model.CrmTime;
import com.nd.rmpersonal.dao.model.CrmTimeUnit;
import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.dao.model.FamilyInfoModel;
import com.nd.rmpersonal.dao.model.ParentInfoModel;
import com.nd.rmpersonal.dao.model.ToDoModel;
import com.nd.rmpersonal.ui.common.wheel_widget.WheelView;
import com.nd.rmpersonal.ui.contacts.activity.ContactsBirthdayBlessActivity;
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

import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class RemindHomeActivityTest {

    private static RemindHomeActivity open() throws Exception {
        final RemindHomeActivity activity = Robolectric.buildActivity(RemindHomeActivity.class).setup().get();
        // The month pager must have its pages and the title some text before any test reads them.
        settle(() -> activity.monthPager.getChildCount() > 0 && activity.titleText.getText().length() > 0);
        return activity;
    }

    private static String header(RemindHomeActivity activity) {
        // The header text view is found inside the list view. It holds the selected day's lunar
        // date, and for a festival day " | " plus the festival name.
        return ((TextView) activity.listView.findViewById(R.id.tv_header_text)).getText().toString();
    }

    @Test
    public void monthViewShowsLunarMonthAndSwitchesMonths() throws Exception {
        RemindHomeActivity activity = open();
        Calendar today = Calendar.getInstance();
        // The title is the year, then 年, then the 1-based month, then 月. Calendar.MONTH is
        // 0-based, hence the + 1.
        assertEquals(today.get(Calendar.YEAR) + "年" + (today.get(Calendar.MONTH) + 1) + "月",
                activity.titleText.getText().toString());
        // The header must begin with the lunar month that BirthdayUtils gives for today's midnight
        // timestamp.
        assertTrue(header(activity).startsWith(BirthdayUtils.getLunarMonthString(
                DateUtils.getTimestamp(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
                        today.get(Calendar.DAY_OF_MONTH), 0, 0, 0))));

        // Moves one page forward without smooth scrolling, so the page switch is immediate.
        activity.monthPager.setCurrentItem(activity.monthPager.getCurrentItem() + 1, false);
        // The condition passed to settle is never met, so no target state is named; the title is
        // read after settle returns.
        settle(() -> false);
        // Calendar.add rolls the year over when needed, so from December the expected title is
        // January of the next year.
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

    private static BirthdayModel birthday(Calendar day) {
        BirthdayModel birthday = new BirthdayModel();
        // The birth year is fixed. Month and day come from the given calendar, with the month
        // converted to 1-based, so the birthday lands on that calendar day.
        birthday.setYear(1980);
        birthday.setMonth(day.get(Calendar.MONTH) + 1);
        birthday.setDay(day.get(Calendar.DAY_OF_MONTH));
        return birthday;
    }

    /** A contact with a solar birthday on day, and its alarm, as the birthday page stores them; returns the alarm. */
    public static AlarmInfo saveBirthday(String name, Calendar day) {
        ContactDao contacts = new ContactDao(RuntimeEnvironment.getApplication());
        BasicInfoModel contact = new BasicInfoModel();
        contact.setName(name);
        String id = contacts.saveBasicInfoModel(contact);
        BirthdayModel birthday = birthday(day);
        AlarmRuleModel rule = new AlarmRuleModel();
        // Two stores are needed. The birthday goes into the contact record, and an AlarmInfo
        // derived from it goes to the alarm service, from which the alarm id the tests compare is
        // read.
        rule.setRuleType(AlarmEnum.CURRENTDAY.type);
        BirthdayInfoModel info = new BirthdayInfoModel();
        info.setId(id);
        info.setBirthday(birthday);
        info.setRule(rule);
        contacts.saveOrUpdateBirthday(id, info);
        AlarmInfo alarm = AlarmTimeHelper.transBirthdayInfoModel2AlarmInfo(info);
        AlarmStateManager.getInstance().getAlarmService().save(alarm);
        return alarm;
    }

    /** A relative's birthday alarm as the family page stores it: connected to connectId, indirectly to the contact. */
    private static AlarmInfo saveFamilyAlarm(int type, String connectId, String contactId, Calendar day) {
        // Alarms set to fire one day before the birthday and repeat daily. Connect type and
        // connect id point at the relative, and the indirect id points at the contact.
        AlarmCondition condition = new AlarmCondition();
        condition.setBeforeTime(new CrmTime(1L, CrmTimeUnit.DAYS));
        condition.setRepeatTime(new CrmTime(1L, CrmTimeUnit.DAYS));
        AlarmInfo alarm = new AlarmInfo.Builder().bindBirthdayInfoModel(birthday(day)).setAlarmCondition(condition).build();
        alarm.setConnectType(type);
        alarm.setConnectId(connectId);
        alarm.setIndirectConnectId(contactId);
        AlarmStateManager.getInstance().getAlarmService().save(alarm);
        return alarm;
    }

    @Test
    public void birthdayRowsOfContactAndFamilyOpenTheirBlessing() throws Exception {
        Calendar day = Calendar.getInstance();
        // Four days ahead, so the day is in the future but still within the same near range for
        // all four birthdays.
        day.add(Calendar.DAY_OF_MONTH, 4);
        AlarmInfo own = saveBirthday("张三", day);
        // The alarm's connect id is the contact id; the family record and the spouse alarm are
        // both keyed by it.
        String id = own.getConnectId();
        ParentInfoModel parent = new ParentInfoModel();
        parent.setId("parent-1");
        parent.setName("张父");
        parent.setParent("父亲");
        parent.setBirthday(birthday(day));
        ChildrenInfoModel child = new ChildrenInfoModel();
        child.setId("child-1");
        child.setName("张小");
        child.setChildren("儿子");
        child.setBirthday(birthday(day));
        FamilyInfoModel family = new FamilyInfoModel();
        family.setSpouseName("王芳");
        family.setSpouseBirth(birthday(day));
        family.setParent(Collections.singletonList(parent));
        family.setChildren(Collections.singletonList(child));
        new ContactDao(RuntimeEnvironment.getApplication()).saveOrUpdateFamilyInfo(id, family);
        // Connect types 5, 6 and 7 are used here for spouse, parent and child. Only the spouse
        // alarm is connected to the contact's own id.
        AlarmInfo spouse = saveFamilyAlarm(5, id, id, day);
        AlarmInfo father = saveFamilyAlarm(6, "parent-1", id, day);
        AlarmInfo son = saveFamilyAlarm(7, "child-1", id, day);

        final RemindHomeActivity activity = open();
        // The month passed is Calendar.MONTH (0-based), as doSelectDate takes it.
        activity.doSelectDate(null, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), 0);
        settle(() -> activity.listAdapter.getCount() >= 4);
        // Expected row texts in adapter order: the contact's own birthday, then each relative's
        // name with their relation to the contact in parentheses.
        String[] texts = {"张三的生日", "王芳 ( 张三的配偶 )", "张父 ( 张三的父亲 )", "张小 ( 张三的儿子 )"};
        AlarmInfo[] alarms = {own, spouse, father, son};
        Intent[] started = new Intent[texts.length];
        for (int i = 0; i < texts.length; i++) {
            View row = activity.listAdapter.getView(i, null, activity.listView);
            assertEquals(texts[i], ((TextView) row.findViewById(R.id.text_remind)).getText().toString());
            // The position passed is i + 1, one past the adapter index, because the list carries
            // the header view above its rows.
            activity.listView.performItemClick(row, i + 1, i);
            started[i] = shadowOf(activity).getNextStartedActivity();
            // Each click must start a screen carrying the matching alarm's id under key_alarm_id.
            assertEquals(alarms[i].getId(), started[i].getStringExtra("key_alarm_id"));
        }
        // The spouse's intent is opened for real, to check that the bless screen resolves the name
        // and relation from the alarm id alone.
        Activity bless = Robolectric.buildActivity(ContactsBirthdayBlessActivity.class, started[1]).setup().get();
        final TextView name = (TextView) bless.findViewById(R.id.text_name);
        settle(() -> name.getText().length() > 0);
        assertEquals("王芳 ( 张三的配偶 )", name.getText().toString());
    }

    private static boolean listsOn(final RemindHomeActivity activity, Calendar day, final String text) throws Exception {
        activity.doSelectDate(null, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), 0);
        // Matches only rows of type 257, the kind the birthday rows here carry, whose first
        // message equals the text.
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
        // The check runs once more after settle returns, so the result is the state of the list at
        // that moment.
        return listed.getAsBoolean();
    }

    @Test
    public void birthdayShowsOnItsDayAlsoRightAfterItsNotification() throws Exception {
        Calendar today = Calendar.getInstance();
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.DAY_OF_MONTH, 3);
        saveBirthday("李雷", today);
        saveBirthday("韩梅梅", soon);
        // Alarm states are updated and the notification is shown before the screen opens. This
        // checks that raising the notification does not take today's or the upcoming birthday off
        // the day list.
        AlarmStateManager.getInstance().updateAllAlarmState();
        new NotificationHelper(RuntimeEnvironment.getApplication()).showNotification();
        final NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits until the notification manager holds at least one notification.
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
        // tvLanur switches the picker to lunar dates. The wheels then pick index 2027 - 1970 = 57
        // on the year wheel and the first month and day, giving the first lunar day of 2027.
        picker.findViewById(R.id.tvLanur).performClick();
        ((WheelView) picker.findViewById(R.id.wheel_which_year)).setCurrentItem(2027 - 1970);
        ((WheelView) picker.findViewById(R.id.wheel_which_month)).setCurrentItem(0);
        ((WheelView) picker.findViewById(R.id.wheel_which_day)).setCurrentItem(0);
        // Completing the picker selects that day. The wait holds until the list's first row is the
        // festival type 256.
        picker.findViewById(R.id.tvComplete).performClick();
        settle(() -> activity.listAdapter.getCount() > 0 && activity.listAdapter.getItem(0).type == 256);

        // The first lunar day of 2027 falls in a solar February, so the title shows February while
        // the header shows the lunar date and festival.
        assertEquals("2027年2月", activity.titleText.getText().toString());
        assertEquals("正月初一 | 春节", header(activity));
        assertEquals("春节", activity.listAdapter.getItem(0).messages[0]);
    }

    private static void drag(RemindHomeActivity activity, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        // One DOWN, four MOVEs a quarter of the way each, 20 ms apart, and an UP at 100 ms. From
        // 600 to 500 the moves land at 575, 550, 525 and 500.
        activity.listView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        for (int i = 1; i <= 4; i++) {
            activity.listView.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, MotionEvent.ACTION_MOVE, 10,
                    fromY + (toY - fromY) * i / 4, 0));
        }
        activity.listView.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, toY, 0));
        // Advances the main looper by a second, so animations and posted work from the gesture
        // finish before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void dragFromFirstRowDayShowsItsWeekThenItsMonth() throws Exception {
        final RemindHomeActivity activity = open();
        activity.titleText.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.wheel_which_year)).setCurrentItem(2027 - 1970);
        ((WheelView) picker.findViewById(R.id.wheel_which_month)).setCurrentItem(0);
        ((WheelView) picker.findViewById(R.id.wheel_which_day)).setCurrentItem(0);
        // Here the wheels stay on solar dates, so 2027, first month, first day picks the first of
        // January.
        picker.findViewById(R.id.tvComplete).performClick();
        // Waits for the layout to measure bottomHeight and for the month adapter to select day 1.
        // It also waits for the list to show the festival row.
        settle(() -> activity.bottomHeight > 0 && activity.monthAdapter.mSelcetedDay == 1
                && activity.listAdapter.getCount() > 0 && activity.listAdapter.getItem(0).type == 256);
        assertEquals("2027年1月", activity.titleText.getText().toString());
        // The first of January sits in the first row of the month grid, the case the drag test is
        // about.
        assertEquals(0, activity.monthAdapter.mSelectedRow);

        // Dragging up by exactly bottomHeight collapses the month grid, and the week pager
        // appears.
        drag(activity, 600, 600 - activity.bottomHeight);
        assertEquals(View.VISIBLE, activity.weekPager.getVisibility());
        // The title switches to the week form for the week holding 2027, month 0 (0-based), day 1.
        assertEquals(activity.weekHelper.getDateStrByPosition(activity.weekHelper.getWeekPosition(2027, 0, 1)),
                activity.titleText.getText().toString());

        // Dragging back down by the same height restores the month title and hides the week pager.
        drag(activity, 600 - activity.bottomHeight, 600);
        assertEquals("2027年1月", activity.titleText.getText().toString());
        assertEquals(View.INVISIBLE, activity.weekPager.getVisibility());
    }
}
