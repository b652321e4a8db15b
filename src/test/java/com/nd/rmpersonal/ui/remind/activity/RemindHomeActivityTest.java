package com.nd.rmpersonal.ui.remind.activity;

import static com.nd.rmpersonal.ui.event.EventTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.alarm.EventDao;
import com.nd.rmpersonal.dao.alarm.TodoDao;
import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.dao.model.ToDoModel;
import com.nd.rmpersonal.ui.remind.adapter.DateRemindData;
import com.nd.rmpersonal.utils.BirthdayUtils;
import com.nd.rmpersonal.utils.DateUtils;
import com.nd.rmpersonal.utils.FestivalUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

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
}
