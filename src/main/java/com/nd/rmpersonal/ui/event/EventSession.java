/*
 * Holds, in static fields, the state shared by the event create and edit screens: the event being
 * edited, contacts added for a new meeting, the gift and to-do lists attached to the event, and a
 * temporary ID for a new event. Because the fields are static, every caller sees the same values
 * until they are reset. newEventSession replaces the event and drops the contacts,
 * newReceptionSession drops only the contacts, and clearEventMoldelsCache drops the gifts and
 * to-dos. The event and ID getters create a value lazily, while the list getters return null until
 * something is loaded or added.
 */
package com.nd.rmpersonal.ui.event;

import android.text.TextUtils;

import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.dao.model.GiftModel;
import com.nd.rmpersonal.dao.model.ToDoModel;
import com.nd.rmpersonal.utils.IdUtils;

import java.util.ArrayList;
import java.util.List;

public class EventSession {

    /**
     * 新建或编辑中的事项
     */
    private static EventModel operateEvent;
    /**
     * 新建会面的联系人
     */
    private static List<BasicInfoModel> newContacts;
    
    /**
     * 事项关联的礼物列表
     */
    private static List<GiftModel> eventGifts;
    
    /**
     * 事项关联的代办列表
     */
    private static List<ToDoModel> eventTodos;
    
    /**
     * 临时的使用的新建事项的ID
     */
    private static String newEventId;

    /**
     * The ID is generated on first use and reused by later calls until setNewEventId replaces it;
     * setting null or an empty string makes the next call generate a fresh one.
     */
    public static String getNewEventId() {
        if (TextUtils.isEmpty(newEventId)) {
            newEventId = IdUtils.generateGUID();
        }
        return newEventId;
    }

    public static void setNewEventId(String id) {
        newEventId = id;
    }
    public static EventModel getOperateEventModel() {
        if (operateEvent == null) operateEvent = new EventModel();
        return operateEvent;
    }
    
    public static void setOperateEvent(EventModel model) {
        operateEvent = model;
    }
    
    /**
     * Gifts, to-dos and the new-event ID are kept. Passing null makes getOperateEventModel create
     * an empty EventModel, which is what gets returned.
     */
    public static EventModel newEventSession(EventModel model) {
        operateEvent = model;
        newContacts = null;
        return getOperateEventModel();
    }
    
    public static void newReceptionSession() {
        newContacts = null;
    }
    
    /**
     * The list is created on the first add after a reset, so getNewContacts returns null until
     * then; duplicate contacts are kept.
     */
    public static void add2NewContact(BasicInfoModel contact) {
        if (newContacts == null) newContacts = new ArrayList<BasicInfoModel>();
        newContacts.add(contact);
    }
    
    public static List<BasicInfoModel> getNewContacts() {
        return newContacts;
    }
    
    /**
     * Each list is emptied before being dropped, so a caller still holding a list from
     * getEventGifts or getEventTodos sees it empty as well.
     */
    public static void clearEventMoldelsCache() {
        if (eventGifts != null) {
            eventGifts.clear();
            eventGifts = null;
        }
        if (eventTodos != null) {
            eventTodos.clear();
            eventTodos = null;
        }
    }
    
    /**
     * The cached list is refilled rather than replaced, so references obtained earlier from
     * getEventGifts see the new contents; a null argument makes addAll throw.
     */
    public static void loadEventGifts(List<GiftModel> eventGifts) {
        if (EventSession.eventGifts == null) EventSession.eventGifts = new ArrayList<GiftModel>();
        else EventSession.eventGifts.clear();
        EventSession.eventGifts.addAll(eventGifts);
    }
    
    public static List<GiftModel> getEventGifts() {
        return EventSession.eventGifts;
    }
    
    /**
     * Uses the same refill behaviour as loadEventGifts, for the to-do list.
     */
    public static void loadEventTodos(List<ToDoModel> eventTodos) {
        if (EventSession.eventTodos == null) EventSession.eventTodos = new ArrayList<ToDoModel>();
        else EventSession.eventTodos.clear();
        EventSession.eventTodos.addAll(eventTodos);
    }
    
    public static List<ToDoModel> getEventTodos() {
        return EventSession.eventTodos;
    }

}
