/*
 * Opens the event detail screen for events saved with EventDao and checks the shown address and
 * the editor intent sent by the edit button. The event ID arrives under key_eventid but leaves for
 * the editor under key_event_id. The content fills in after launch, so each check first waits with
 * settle. The second test sends a new intent to the running activity and checks that both the
 * content and the edit target switch to the new event.
 */
package com.nd.rmpersonal.ui.event.activity;

import static com.nd.rmpersonal.ui.event.EventTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.alarm.EventDao;
import com.nd.rmpersonal.dao.model.EventModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EventDetailActivityTest {

    /**
     * Depth-first search of the view tree for a TextView whose text equals the given string
     * exactly; a partial match does not count.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void showsSavedEventAndEditOpensEditor() throws Exception {
        EventModel event = EventModel.createEventWithID();
        event.setEventTheme("会议");
        event.setEventAddress("五一广场");
        event.setEventTime(System.currentTimeMillis());
        new EventDao(RuntimeEnvironment.getApplication()).saveEventModel(event);

        final EventDetailActivity activity = Robolectric.buildActivity(EventDetailActivity.class,
                new Intent().putExtra("key_eventid", event.getId())).setup().get();
        final ViewGroup content = (ViewGroup) activity.findViewById(R.id.layout_content);
        // Any child in the content layout is taken as the sign that the event has been drawn.
        settle(() -> content.getChildCount() > 0);

        assertTrue(showsText(content, "五一广场"));
        activity.findViewById(R.id.layout_edit).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventEditorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(event.getId(), next.getStringExtra("key_event_id"));
    }

    @Test
    public void relaunchForAnotherEventShowsThatEvent() throws Exception {
        EventModel first = saveEvent("五一广场");
        EventModel second = saveEvent("火车站");
        ActivityController<EventDetailActivity> controller = Robolectric.buildActivity(EventDetailActivity.class,
                new Intent().putExtra("key_eventid", first.getId())).setup();
        final ViewGroup content = (ViewGroup) controller.get().findViewById(R.id.layout_content);
        // The same content layout is read again after the new intent, since the activity instance
        // is kept.
        settle(() -> showsText(content, "五一广场"));

        // Pause, delivery of the new intent and resume follow the order Android uses for an
        // activity brought back to the front.
        controller.pause().newIntent(new Intent().putExtra("key_eventid", second.getId())).resume();
        settle(() -> showsText(content, "火车站"));

        assertTrue(showsText(content, "火车站"));
        controller.get().findViewById(R.id.layout_edit).performClick();
        // The edit button must now carry the second ID, not the one the activity was started with.
        assertEquals(second.getId(), shadowOf(controller.get()).getNextStartedActivity().getStringExtra("key_event_id"));
    }

    /**
     * Saves a meeting event at the current time with the given address and returns it so tests can
     * read its generated ID.
     */
    private static EventModel saveEvent(String address) {
        EventModel event = EventModel.createEventWithID();
        event.setEventTheme("会议");
        event.setEventAddress(address);
        event.setEventTime(System.currentTimeMillis());
        new EventDao(RuntimeEnvironment.getApplication()).saveEventModel(event);
        return event;
    }
}
