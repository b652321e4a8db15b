package com.nd.rmpersonal.ui.event.alarm;

import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.AlarmInfoDao;
import com.nd.rmpersonal.dao.alarm.ContactDao;
import com.nd.rmpersonal.dao.alarm.EventDao;
import com.nd.rmpersonal.dao.alarm.TagDao;
import com.nd.rmpersonal.dao.alarm.TodoDao;
import com.nd.smartcan.frame.util.AppContextUtils;

public class ContactServiceCache {

    /** 联系人管理器 */
    protected static ContactDao contactService = null;

    /** 活动管理 */
    protected static EventDao eventService = null;

    /** 闹铃管理 */
    protected static AlarmInfoDao alarmService = null;

    /** 标签管理 */
    private static TagDao tagService = null;

    /** 日程管理 */
    private static TodoDao todoService = null;

    /** 处理注销事件，必要的情况下清空这些对象引用 */
    public static synchronized void onLoginOut() {
        // A null field makes the matching getter fetch again on its next call.
        contactService = null;
        eventService = null;
        alarmService = null;
        tagService = null;
        todoService = null;
    }

    /**
     * Subclasses should read through these getters. The protected fields are null before the first
     * call and after onLoginOut, and direct reads bypass the lock.
     */
    public static synchronized ContactDao getContactService() {
        if (contactService == null) {
            contactService = (ContactDao) ServiceFactory.getService(AppContextUtils.getContext(), ServiceFactory.SERVICE_CONTACT);
        }
        return contactService;
    }

    public static synchronized EventDao getEventService() {
        if (eventService == null) {
            eventService = (EventDao) ServiceFactory.getService(AppContextUtils.getContext(), ServiceFactory.SERVICE_EVENT);
        }
        return eventService;
    }

    public static synchronized AlarmInfoDao getAlarmService() {
        if (alarmService == null) {
            alarmService = (AlarmInfoDao) ServiceFactory.getService(AppContextUtils.getContext(), ServiceFactory.SERVICE_ALARM);
        }
        return alarmService;
    }

    public static synchronized TagDao getTagService() {
        if (tagService == null) {
            tagService = (TagDao) ServiceFactory.getService(AppContextUtils.getContext(), ServiceFactory.SERVICE_LABEL);
        }
        return tagService;
    }

    public static synchronized TodoDao getTodoService() {
        if (todoService == null) {
            todoService = (TodoDao) ServiceFactory.getService(AppContextUtils.getContext(), ServiceFactory.SERVICE_TODO);
        }
        return todoService;
    }
}
