/*
 * Saves one event, opens home, and waits for its row in the list wrapped by the pull-to-refresh
 * sticky-header view. The long-click listener is called directly with the row's position and id,
 * and the first item of the resulting alert dialog is clicked. The test then checks that the
 * stored event is marked deleted rather than removed, that the DAO page query no longer returns
 * it, and that its row disappears.
 */
package com.nd.rmpersonal.ui.home.fragment;

import static com.nd.rmpersonal.ui.login.ScreenTester.await;
import static com.nd.rmpersonal.ui.login.ScreenTester.show;
import static com.nd.rmpersonal.ui.login.ScreenTester.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AbsListView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.alarm.EventDao;
import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.ui.common.widget.pulltorefresh.pullableview.PullableStickyListHeadersListView;
import com.nd.rmpersonal.ui.home.HomeTestBase;
import com.nd.rmpersonal.ui.home.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** A long press on an event row of the home event tab offers deletion; confirming removes the event. */
@RunWith(RobolectricTestRunner.class)
public class HomeEventDeleteTest extends HomeTestBase {

    @Test
    public void longPressDeletesEvent() throws Exception {
        signIn(PHONE, PASSWORD);
        EventModel event = EventModel.createEventWithID();
        event.setEventTheme("会议");
        event.setEventAddress("五一广场");
        event.setEventTime(System.currentTimeMillis());
        EventDao events = new EventDao(RuntimeEnvironment.getApplication());
        events.saveEventModel(event);

        HomeActivity home = show(HomeActivity.class);
        PullableStickyListHeadersListView list = (PullableStickyListHeadersListView) home.findViewById(R.id.listview);
        // The pull-to-refresh view wraps the real list; rows, positions and listeners live on the
        // wrapped AbsListView.
        final AbsListView rows = list.getWrappedList();
        await(() -> findText(rows, "五一广场") != null);
        View row = findText(rows, "五一广场");
        // Climbs from the matching TextView to the list's direct child, the only kind of view
        // getPositionForView resolves.
        while (row.getParent() != rows) {
            row = (View) row.getParent();
        }
        int position = rows.getPositionForView(row);
        // The listener is invoked directly instead of through a touch, with the same arguments
        // AbsListView passes on a long press.
        rows.getOnItemLongClickListener().onItemLongClick(rows, row, position, rows.getItemIdAtPosition(position));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        shadowOf(dialog).clickOnItem(0);

        // Deletion sets the del state to 1: getEventModel still finds the event by id, while
        // queryEventModel(0, 20) leaves it out.
        assertEquals(1, events.getEventModel(event.getId()).getDelState());
        assertTrue(events.queryEventModel(0, 20).isEmpty());
        await(() -> findText(rows, "五一广场") == null);
    }
}
