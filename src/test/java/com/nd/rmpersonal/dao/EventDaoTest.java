package com.nd.rmpersonal.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.nd.rmpersonal.dao.alarm.EventDao;
import com.nd.rmpersonal.dao.alarm.TodoDao;
import com.nd.rmpersonal.dao.model.EntityModel;
import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.dao.model.MeetingContentModel;
import com.nd.rmpersonal.dao.model.QueryModel;
import com.nd.rmpersonal.dao.model.ToDoModel;
import com.nd.rmpersonal.ui.entry.EntryManager;
import com.nd.rmpersonal.ui.event.alarm.ContactServiceCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EventDaoTest {

    private Application app;

    @Before
    public void setUp() {
        app = DbTestSupport.setUp();
    }

    @After
    public void tearDown() {
        DbTestSupport.tearDown(app);
        // the cached alarm and todo services hold the closed database
        ContactServiceCache.onLoginOut();
    }

    @Test
    public void eventWithTodosIsSavedUpdatedSearchedAndDeletedWithItsTodos() {
        EventDao events = (EventDao) ServiceFactory.getService(app, 2);
        TodoDao todos = (TodoDao) ServiceFactory.getService(app, 13);

        EventModel event = EventModel.createEventWithID();
        event.setEventTheme("拜访 宴请");
        event.setEventTime(1000L);
        event.setImages(Arrays.asList("a.png"));
        MeetingContentModel content = new MeetingContentModel();
        content.setContent("谈合作");
        event.setMeetingContent(content);
        events.saveEventModel(event);
        // The second event gives the count and the theme search something to exclude, since its
        // theme does not contain the searched word.
        EventModel other = EventModel.createEventWithID();
        other.setEventTheme("会议");
        events.saveEventModel(other);

        ToDoModel todo = new ToDoModel();
        todo.setContent("寄合同");
        todo.setConnectType(1);
        todo.setConnectId(event.getId());
        todo.setToDoTime(5000L);
        todos.save(todo);

        // Only the address changes here. The reload below checks that updateEventModel keeps the
        // meeting content and images written by the first save.
        event.setEventAddress("福州");
        events.updateEventModel(event);

        EventModel loaded = events.getEventModel(event.getId());
        assertEquals("福州", loaded.getEventAddress());
        assertEquals("谈合作", loaded.getMeetingContent().getContent());
        assertEquals(Arrays.asList("a.png"), loaded.getImages());

        // The theme holds two space-separated words, and searching by one of them with no keyword
        // matches only this event, so the total is 1.
        QueryModel<EventModel> byTheme = events.queryEventModel(0, 10, null, "宴请", -1);
        assertEquals(1, byTheme.getTotal());
        assertEquals(event.getId(), byTheme.getDatas().get(0).getId());
        assertEquals(2, events.getEventModelSize());
        assertEquals("寄合同", todos.getEventToDoModels(event.getId()).get(0).getContent());

        events.deleteEventModel(event.getId());

        assertEquals(1, events.getEventModelSize());
        assertEquals(1, events.getEventModel(event.getId()).getDelState());
        assertTrue(todos.getEventToDoModels(event.getId()).isEmpty());
    }

    @Test
    public void assistantFindsLeadersEventByKeyword() {
        EventDao events = (EventDao) ServiceFactory.getService(app, 2);
        EntityModel entry = new EntityModel();
        entry.setEntityId("entry-1");
        entry.setSharerId(123L);
        // The event is both saved and searched while this entry is current on the shared
        // EntryManager.
        EntryManager.getInstance().setCurrentEntry(entry);
        try {
            EventModel event = EventModel.createEventWithID();
            event.setEventTheme("拜访客户");
            MeetingContentModel content = new MeetingContentModel();
            content.setContent("谈合作");
            event.setMeetingContent(content);
            events.saveEventModel(event);

            // The keyword appears only in the meeting content and not in the theme, so the match
            // has to come from that field.
            QueryModel<EventModel> found = events.queryEventModel(0, 10, "合作", null, -1);
            assertEquals(1, found.getTotal());
            assertEquals(event.getId(), found.getDatas().get(0).getId());
        } finally {
            // Clearing the entry in finally stops the singleton's state from leaking into later
            // tests, even when an assertion fails.
            EntryManager.getInstance().setCurrentEntryId(null);
        }
    }
}
