/*
 * Exercises global search over locally saved events and contacts. Each test signs in, saves data
 * through the DAOs, opens the search screen and sets the keyword text, which starts the search.
 * Results show up asynchronously, so each check polls with await over views found by their exact
 * text. Two private helpers save an event with a theme and time, and deliver a tap as a down/up
 * touch pair at a view's centre through the activity's touch dispatch.
 */
package com.nd.rmpersonal.ui.home.activity;

import static com.nd.rmpersonal.ui.login.ScreenTester.await;
import static com.nd.rmpersonal.ui.login.ScreenTester.show;
import static com.nd.rmpersonal.ui.login.ScreenTester.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.EditText;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.alarm.ContactDao;
import com.nd.rmpersonal.dao.alarm.EventDao;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.ui.contacts.activity.ContactsDetailActivity;
import com.nd.rmpersonal.ui.home.HomeTestBase;
import com.nd.rmpersonal.ui.home.widget.ContactItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Global search: typing finds events and contacts, a found contact opens, a keyword matching nothing or an empty one
 * shows nothing; a tapped time-filter tag narrows the events and a tap on the "more events" footer loads the next page;
 * a new keyword starts from its first page.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchResultActvityTest extends HomeTestBase {

    @Test
    public void typedKeywordFindsEventsAndContacts() throws Exception {
        signIn(PHONE, PASSWORD);
        BasicInfoModel contact = new BasicInfoModel();
        contact.setName("王五");
        String contactId = new ContactDao(RuntimeEnvironment.getApplication()).saveBasicInfoModel(contact);
        EventModel event = EventModel.createEventWithID();
        event.setEventTheme("王五聚会");
        event.setEventAddress("五一广场");
        event.setEventTime(System.currentTimeMillis());
        new EventDao(RuntimeEnvironment.getApplication()).saveEventModel(event);

        SearchResultActvity search = show(SearchResultActvity.class);
        EditText keyword = (EditText) search.findViewById(R.id.etKeyword);
        final View results = search.findViewById(R.id.llData);
        keyword.setText("王五");
        // Waits for both the contact name and the event address, so the contact and event sections
        // are both filled before continuing.
        await(() -> findText(results, "王五") != null && findText(results, "五一广场") != null);

        View row = findText(results, "王五");
        // findText matches whole text only, so the event theme that contains the name is not a
        // hit; the loop climbs from the matching TextView to its contact row, which is clicked as
        // a view.
        while (!(row instanceof ContactItemView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(ContactsDetailActivity.class.getName(), next.getComponent().getClassName());
        // The id returned by saveBasicInfoModel must come back as the key_contacts_id extra of the
        // detail intent.
        assertEquals(contactId, next.getStringExtra("key_contacts_id"));

        keyword.setText("不存在的人");
        // A keyword with no match hides the results container, and the contact list must not keep
        // the earlier hit.
        await(() -> results.getVisibility() == View.GONE);
        assertNull(findText(search.findViewById(R.id.contactListview), "王五"));

        keyword.setText("");
        // An empty keyword also hides the results and shows the no-data view instead.
        await(() -> results.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, search.findViewById(R.id.llNoData).getVisibility());
        assertNull(findText(search.findViewById(R.id.contactListview), "王五"));
    }

    private static void saveEvent(String theme, long time) {
        EventModel event = EventModel.createEventWithID();
        event.setEventTheme(theme);
        event.setEventTime(time);
        new EventDao(RuntimeEnvironment.getApplication()).saveEventModel(event);
    }

    /** Taps the screen at the middle of view, as a finger does. */
    private static void tap(SearchResultActvity search, View view) {
        // Window coordinates of the view's top-left corner, the frame the activity's
        // dispatchTouchEvent uses; for a view at (100, 200) sized 80×40 the tap lands at (140,
        // 220).
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        search.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // UP follows DOWN by 50 ms, well under the long-press timeout, so it counts as a plain
        // tap; idling runs the click the view posts on release.
        search.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void timeTagTapNarrowsEvents() throws Exception {
        signIn(PHONE, PASSWORD);
        saveEvent("聚会今天", System.currentTimeMillis());
        // 60 × 86,400,000 ms = 5,184,000,000 ms, about two months back; the L suffix keeps the
        // product in long, since it exceeds the int range.
        saveEvent("聚会两月前", System.currentTimeMillis() - 60 * 86400_000L);

        SearchResultActvity search = show(SearchResultActvity.class);
        final View results = search.findViewById(R.id.llData);
        ((EditText) search.findViewById(R.id.etKeyword)).setText("聚会");
        await(() -> findText(results, "聚会今天") != null && findText(results, "聚会两月前") != null);

        // The filter tag is tapped by touch; afterwards only the event older than one month may
        // remain.
        tap(search, findText(search.findViewById(R.id.searchFilter), "一个月前"));
        await(() -> findText(results, "聚会今天") == null);
        assertNull(findText(results, "聚会今天"));
        assertNotNull(findText(results, "聚会两月前"));
    }

    @Test
    public void moreEventsFooterTapLoadsNextPage() throws Exception {
        signIn(PHONE, PASSWORD);
        // i × 3,600,000 ms puts each pair i hours in the past, e.g. i = 3 is three hours before
        // now, giving 12 events per keyword with distinct times.
        for (int i = 0; i < 12; i++) {
            saveEvent("年会" + i, System.currentTimeMillis() - i * 3600_000L);
            saveEvent("讲座" + i, System.currentTimeMillis() - i * 3600_000L);
        }
        SearchResultActvity search = show(SearchResultActvity.class);
        final ListView events = (ListView) search.findViewById(R.id.eventListview);
        final View more = search.findViewById(R.id.eventMore);
        ((EditText) search.findViewById(R.id.etKeyword)).setText("年会");
        await(() -> events.getAdapter().getCount() == 11 && more.getVisibility() == View.VISIBLE);

        ScrollView scroll = (ScrollView) search.findViewById(R.id.slData);
        // Scrolls to the bottom of the content so the footer lies inside the window before the
        // touch-based tap lands on it.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tap(search, more);
        await(() -> events.getAdapter().getCount() == 13);
        assertEquals(13, events.getAdapter().getCount());
        assertEquals(View.GONE, more.getVisibility());

        // a new keyword starts again from its first page
        ((EditText) search.findViewById(R.id.etKeyword)).setText("讲座");
        // A new keyword resets paging: the list is back to a first-page count and holds none of
        // the previous keyword's events.
        await(() -> findText(events, "讲座0") != null);
        assertEquals(11, events.getAdapter().getCount());
        assertNull(findText(events, "年会0"));
    }
}
