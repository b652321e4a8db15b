/*
 * Covers the two home tabs and one reminder row. Each test signs in, saves data through a DAO or
 * the remind test's birthday helper, opens home, and polls until the saved text shows before
 * tapping it and reading the next started intent. Event and reminder rows go through the wrapped
 * list's item click in tapRow, while contact rows are walked up to their ContactItemView and
 * clicked directly. The tests check the started screen and, where the target needs one, the id
 * extra.
 */
package com.nd.rmpersonal.ui.home.fragment;

import static com.nd.rmpersonal.ui.login.ScreenTester.await;
import static com.nd.rmpersonal.ui.login.ScreenTester.show;
import static com.nd.rmpersonal.ui.login.ScreenTester.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.alarm.ContactDao;
import com.nd.rmpersonal.dao.alarm.EventDao;
import com.nd.rmpersonal.dao.model.AlarmInfo;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.ui.common.widget.pulltorefresh.pullableview.PullableStickyListHeadersListView;
import com.nd.rmpersonal.ui.contacts.activity.ContactsBirthdayBlessActivity;
import com.nd.rmpersonal.ui.contacts.activity.ContactsDetailActivity;
import com.nd.rmpersonal.ui.event.activity.EventDetailActivity;
import com.nd.rmpersonal.ui.home.HomeTestBase;
import com.nd.rmpersonal.ui.home.activity.HomeActivity;
import com.nd.rmpersonal.ui.home.widget.ContactItemView;
import com.nd.rmpersonal.ui.remind.activity.RemindHomeActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** The event and contact tabs of home list the saved data and open its detail screen; a birthday reminder opens its blessing. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest extends HomeTestBase {

    @Test
    public void eventTabListsEventsAndOpensDetail() throws Exception {
        signIn(PHONE, PASSWORD);
        EventModel event = EventModel.createEventWithID();
        event.setEventTheme("会议");
        event.setEventAddress("五一广场");
        event.setEventTime(System.currentTimeMillis());
        new EventDao(RuntimeEnvironment.getApplication()).saveEventModel(event);

        HomeActivity home = show(HomeActivity.class);
        PullableStickyListHeadersListView list = (PullableStickyListHeadersListView) home.findViewById(R.id.listview);
        // Rows live in the AbsListView wrapped by the pull-to-refresh view, not in the wrapper
        // itself.
        final AbsListView rows = list.getWrappedList();
        await(() -> findText(rows, "五一广场") != null);

        Intent next = tapRow(home, rows, "五一广场");
        assertEquals(EventDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Taps the list row that shows text; returns the screen it started. */
    private static Intent tapRow(HomeActivity home, AbsListView rows, String text) {
        // The text must already be shown, so callers await it first: findText returns null
        // otherwise and the loop below would throw; the loop climbs to the list's direct child so
        // getPositionForView can resolve it.
        View row = findText(rows, text);
        while (row.getParent() != rows) {
            row = (View) row.getParent();
        }
        int position = rows.getPositionForView(row);
        // performItemClick calls the item click listener with the row's position and adapter id,
        // as a tap would; the started intent comes from the activity's shadow.
        rows.performItemClick(row, position, rows.getItemIdAtPosition(position));
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void todaysBirthdayReminderOpensItsBlessing() throws Exception {
        signIn(PHONE, PASSWORD);
        // The birthday is dated today, so home lists its reminder, shown as the name followed by
        // the birthday suffix.
        AlarmInfo alarm = RemindHomeActivityTest.saveBirthday("李雷", Calendar.getInstance());

        HomeActivity home = show(HomeActivity.class);
        final AbsListView rows = ((PullableStickyListHeadersListView) home.findViewById(R.id.listview)).getWrappedList();
        await(() -> findText(rows, "李雷的生日") != null);

        Intent next = tapRow(home, rows, "李雷的生日");
        assertEquals(ContactsBirthdayBlessActivity.class.getName(), next.getComponent().getClassName());
        // The reminder's id must travel as key_alarm_id so the blessing screen knows which alarm
        // it belongs to.
        assertEquals(alarm.getId(), next.getStringExtra("key_alarm_id"));
    }

    @Test
    public void contactTabListsContactsAndOpensDetail() throws Exception {
        signIn(PHONE, PASSWORD);
        BasicInfoModel contact = new BasicInfoModel();
        contact.setName("李四");
        // The id returned by saveBasicInfoModel is what the detail intent must carry.
        String id = new ContactDao(RuntimeEnvironment.getApplication()).saveBasicInfoModel(contact);

        HomeActivity home = show(HomeActivity.class);
        final View contacts = home.findViewById(R.id.contactSelector);
        await(() -> findText(contacts, "李四") != null);

        View row = findText(contacts, "李四");
        // The contact row is clicked as a ContactItemView, not through a list item listener, so
        // the walk stops at that type instead of at a list child.
        while (!(row instanceof ContactItemView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ContactsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("key_contacts_id"));
    }
}
