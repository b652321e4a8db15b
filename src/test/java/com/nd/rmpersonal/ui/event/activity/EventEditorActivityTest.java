package com.nd.rmpersonal.ui.event.activity;

import static com.nd.rmpersonal.ui.event.EventTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.alarm.EventDao;
import com.nd.rmpersonal.dao.alarm.TagDao;
import com.nd.rmpersonal.dao.alarm.TodoDao;
import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.dao.model.ToDoModel;
import com.nd.rmpersonal.utils.DateUtils;
import com.nd.rmpersonal.ui.event.widget.ToDoView;
import com.nd.rmpersonal.ui.common.widget.taggroup.event.CommonEventTagGrid;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventEditorActivityTest {

    /** The theme grid offers only tags that exist: no default ones are synced here, so the user has two of their own. */
    @Before
    public void addThemeTags() {
        TagDao tags = new TagDao(RuntimeEnvironment.getApplication());
        tags.saveLabel(new TagModel("聚餐", "主题", null, null));
        tags.saveLabel(new TagModel("会议", "主题", null, null));
    }

    /**
     * Launches the activity and blocks until the theme grid exists and is filled; clicking before
     * that would find no tags to check.
     */
    private static EventEditorActivity open(Intent intent) throws InterruptedException {
        final EventEditorActivity activity = Robolectric.buildActivity(EventEditorActivity.class, intent).setup().get();
        settle(() -> activity.pagerAdapter != null && activity.findViewById(R.id.tagGrid_event_theme) != null
                && !themeGrid(activity).getTagModels().isEmpty());
        return activity;
    }

    private static CommonEventTagGrid themeGrid(EventEditorActivity activity) {
        return (CommonEventTagGrid) activity.findViewById(R.id.tagGrid_event_theme);
    }

    /**
     * The save action sits on the layout_edit view.
     */
    private static void clickSave(EventEditorActivity activity) {
        activity.findViewById(R.id.layout_edit).performClick();
    }

    @Test
    public void newEventWithoutThemeIsRefusedThenSavedWithTheme() throws Exception {
        EventEditorActivity activity = open(new Intent());
        // A new event gets its ID when the editor opens, before anything is saved, so the DAO can
        // be queried with it afterwards.
        String eventId = activity.details.eventModel.getId();

        // Clearing every theme makes the next save fail validation.
        themeGrid(activity).getTagGroupContrl().unCheckAll();
        clickSave(activity);
        assertEquals("主题不能为空", ShadowToast.getTextOfLatestToast());
        // A refused save must leave the activity running so the user can correct it.
        assertFalse(activity.isFinishing());

        themeGrid(activity).getTagGroupContrl().checkItem(0, true);
        // The name is read from the grid rather than written out, so the check holds whichever tag
        // sits at index 0.
        String theme = themeGrid(activity).getSelectTagName();
        clickSave(activity);

        assertTrue(activity.isFinishing());
        EventModel saved = new EventDao(RuntimeEnvironment.getApplication()).getEventModel(eventId);
        assertNotNull(saved);
        assertEquals(theme, saved.getEventTheme());
    }

    @Test
    public void editsExistingEvent() throws Exception {
        EventDao dao = new EventDao(RuntimeEnvironment.getApplication());
        EventModel event = EventModel.createEventWithID();
        event.setEventTheme("聚餐");
        event.setEventTime(System.currentTimeMillis() - 3600_000L);
        dao.saveEventModel(event);

        EventEditorActivity activity = open(new Intent().putExtra("key_event_id", event.getId()));
        // The editor must load the stored event instead of creating a new one.
        assertEquals(event.getId(), activity.details.eventModel.getId());
        themeGrid(activity).getTagGroupContrl().unCheckAll();
        // Clearing first leaves exactly one theme checked, the one at index 1.
        themeGrid(activity).getTagGroupContrl().checkItem(1, true);
        String theme = themeGrid(activity).getSelectTagName();
        clickSave(activity);

        assertTrue(activity.isFinishing());
        assertEquals(theme, dao.getEventModel(event.getId()).getEventTheme());
    }

    /** An event at 23:58 saved untouched keeps its day and hour instead of rolling over to the next midnight. */
    @Test
    public void lateEventSavedUnchangedStaysOnItsDay() throws Exception {
        // Only hour and minute are set, so the date stays today; seconds and milliseconds are
        // zeroed to give exactly 23:58:00.
        Calendar late = Calendar.getInstance();
        late.set(Calendar.HOUR_OF_DAY, 23);
        late.set(Calendar.MINUTE, 58);
        late.set(Calendar.SECOND, 0);
        late.set(Calendar.MILLISECOND, 0);
        EventDao dao = new EventDao(RuntimeEnvironment.getApplication());
        EventModel event = EventModel.createEventWithID();
        event.setEventTheme("聚餐");
        event.setEventTime(late.getTimeInMillis());
        dao.saveEventModel(event);

        EventEditorActivity activity = open(new Intent().putExtra("key_event_id", event.getId()));
        // Saved without touching any field.
        clickSave(activity);

        assertTrue(activity.isFinishing());
        // the time line snaps to 5 minutes, so only the day and hour are expected to hold
        assertEquals(DateUtils.formatDate(late.getTimeInMillis(), "yyyy-MM-dd HH"),
                DateUtils.formatDate(dao.getEventModel(event.getId()).getEventTime(), "yyyy-MM-dd HH"));
    }

    /** Three to-do cards added on the to-do page are all saved and all come back when the event is reopened. */
    @Test
    public void savesEveryToDoCard() throws Exception {
        EventModel event = EventModel.createEventWithID();
        event.setEventTheme("聚餐");
        event.setEventTime(System.currentTimeMillis() - 3600_000L);
        new EventDao(RuntimeEnvironment.getApplication()).saveEventModel(event);
        // KEY_TO_PAGE makes the editor open on the to-do page, where the add button lives.
        Intent intent = new Intent().putExtra("key_event_id", event.getId())
                .putExtra(EventEditorActivity.KEY_TO_PAGE, EventEditorActivity.PAGE_TODO_GIFT_RECORD);

        EventEditorActivity activity = open(intent);
        // The to-do page may be built after the theme grid, so the add button gets its own wait.
        settle(() -> activity.findViewById(R.id.ll_add_todo) != null);
        // Each click adds one card, giving three empty cards.
        for (int i = 1; i <= 3; i++) {
            activity.findViewById(R.id.ll_add_todo).performClick();
        }
        List<ToDoView> cards = cards(activity);
        for (int i = 0; i < cards.size(); i++) {
            ((EditText) cards.get(i).findViewById(R.id.et_todo_content)).setText("待办" + i);
        }
        clickSave(activity);

        List<String> saved = new ArrayList<>();
        for (ToDoModel todo : new TodoDao(RuntimeEnvironment.getApplication()).getEventToDoModels(event.getId())) {
            saved.add(todo.getContent());
        }
        // The order the DAO returns is not part of the check, so the contents are sorted before
        // comparing.
        saved.sort(null);
        assertEquals(List.of("待办0", "待办1", "待办2"), saved);
        // A second activity opened with the same intent reads the to-dos back from storage.
        EventEditorActivity reopened = open(intent);
        settle(() -> cards(reopened).size() == 3);
        assertEquals(3, cards(reopened).size());
    }

    private static List<ToDoView> cards(EventEditorActivity activity) {
        List<ToDoView> cards = new ArrayList<>();
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.ll_children_info);
        for (int i = 0; container != null && i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof ToDoView) {
                cards.add((ToDoView) container.getChildAt(i));
            }
        }
        return cards;
    }
}
