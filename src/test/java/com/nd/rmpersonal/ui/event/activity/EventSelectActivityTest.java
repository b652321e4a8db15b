/*
 * Saves two events, opens the picker with a target page and an extras bundle, finds one event's
 * row by its address text and clicks it. The rows sit in the list wrapped by
 * PullableStickyListHeadersListView. The test walks up from the matching TextView to the row and
 * asks the list for that row's position. The started editor intent must carry the picked event's
 * ID, the target page under KEY_TO_PAGE, and the bundle passed through.
 */
package com.nd.rmpersonal.ui.event.activity;

import static com.nd.rmpersonal.ui.event.EventTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.alarm.EventDao;
import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.ui.common.widget.pulltorefresh.pullableview.PullableStickyListHeadersListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

/** The event picker lists the saved events; picking one opens it in the editor on the page asked for. */
@RunWith(RobolectricTestRunner.class)
public class EventSelectActivityTest {

    @Test
    public void listsEventsAndHandsOnThePickedOne() throws Exception {
        EventDao events = new EventDao(RuntimeEnvironment.getApplication());
        String[] places = {"五一广场", "火车站"};
        String[] ids = new String[2];
        for (int i = 0; i < 2; i++) {
            EventModel event = EventModel.createEventWithID();
            event.setEventTheme("会议");
            event.setEventAddress(places[i]);
            // The second event is one hour older than the first.
            event.setEventTime(System.currentTimeMillis() - i * 3600_000L);
            events.saveEventModel(event);
            ids[i] = event.getId();
        }
        Bundle extras = new Bundle();
        // The single audio ID lets the test see that the bundle's contents reach the editor.
        extras.putStringArrayList("key_extra_bundle_audio_ids", new ArrayList<>(Collections.singletonList("audio-1")));
        Intent intent = new Intent().putExtra(EventSelectActivity.KEY_AFTER_SELECT_PAGE, "page_todo_gift_record")
                .putExtra(EventSelectActivity.KEY_EXTRA_BUNDLE, extras);
        EventSelectActivity activity = Robolectric.buildActivity(EventSelectActivity.class, intent).setup().get();
        final AbsListView rows = ((PullableStickyListHeadersListView) activity.findViewById(R.id.listview)).getWrappedList();
        // Waits for both rows, since the list fills after launch.
        settle(() -> findText(rows, "五一广场") != null && findText(rows, "火车站") != null);

        View row = findText(rows, "火车站");
        // getPositionForView and performItemClick are given the list's direct child, which is the
        // row view holding the address.
        while (row.getParent() != rows) {
            row = (View) row.getParent();
        }
        // The position is taken from the view, so any header entries in the list need not be
        // counted by hand.
        int position = rows.getPositionForView(row);
        rows.performItemClick(row, position, rows.getItemIdAtPosition(position));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventEditorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ids[1], next.getStringExtra("key_event_id"));
        // The value passed in under KEY_AFTER_SELECT_PAGE goes on under KEY_TO_PAGE.
        assertEquals("page_todo_gift_record", next.getStringExtra(EventEditorActivity.KEY_TO_PAGE));
        assertEquals("audio-1", next.getBundleExtra("key_extra_bundle")
                .getStringArrayList("key_extra_bundle_audio_ids").get(0));
    }

    /**
     * Returns the first TextView, depth first, whose text equals the string exactly, or null when
     * none matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
