package com.nd.rmpersonal.ui.remind.activity;

import static com.nd.rmpersonal.ui.event.EventTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.alarm.EventDao;
import com.nd.rmpersonal.dao.alarm.TodoDao;
import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.dao.model.ToDoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EventTodoActivityTest {

    /**
     * Replaced on every open() call, so each test checks the row it created and not a row left by
     * an earlier test.
     */
    private ToDoModel todo;

    private EventTodoActivity open() throws Exception {
        EventModel event = EventModel.createEventWithID();
        event.setEventTheme("拜访");
        event.setEventTime(System.currentTimeMillis());
        new EventDao(RuntimeEnvironment.getApplication()).saveEventModel(event);
        todo = new ToDoModel();
        todo.setContent("带上合同");
        todo.setToDoTime(System.currentTimeMillis() + 3600_000L);
        todo.setConnectType(1);
        todo.setConnectId(event.getId());
        new TodoDao(RuntimeEnvironment.getApplication()).save(todo);

        Intent intent = new Intent().putExtra("key_event_id", event.getId()).putExtra("key_todo_id", todo.getId());
        // setup() takes the activity through create, start and resume, with the two ids as intent
        // extras.
        final EventTodoActivity activity = Robolectric.buildActivity(EventTodoActivity.class, intent).setup().get();
        settle(() -> activity.todo != null);
        return activity;
    }

    @Test
    public void showsAndCompletesTodo() throws Exception {
        EventTodoActivity activity = open();
        assertEquals("带上合同", ((TextView) activity.findViewById(R.id.text_todocontent)).getText().toString());

        activity.findViewById(R.id.tv_complete).performClick();

        // A new DAO reads the stored row, so the check sees the status the complete button
        // persisted (1), not an in-memory model.
        assertEquals(1, new TodoDao(RuntimeEnvironment.getApplication()).getTodoModel(todo.getId()).getStatus());
    }

    @Test
    public void deletesTodoAfterConfirm() throws Exception {
        EventTodoActivity activity = open();

        activity.findViewById(R.id.tv_cancelaction).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_right).performClick();

        assertTrue(activity.isFinishing());
        // Deletion is logical: the row stays, marked deleted.
        assertEquals(1, new TodoDao(RuntimeEnvironment.getApplication()).getTodoModel(todo.getId()).getDelState());
    }
}
