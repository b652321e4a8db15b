/*
 * Base activity for the event screens. onCreate reads the event id from the launching intent's
 * KEY_EVENT_ID extra, and a destroyed flag records whether onDestroy has run. Four getters fetch
 * data-access objects from ServiceFactory through the application context, and subclasses share
 * one static new-thread scheduler.
 */
package com.nd.rmpersonal.ui.event.activity;

import android.content.Intent;
import android.os.Bundle;

import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.ContactDao;
import com.nd.rmpersonal.dao.alarm.EventDao;
import com.nd.rmpersonal.dao.alarm.TagDao;
import com.nd.rmpersonal.dao.alarm.TodoDao;
import com.nd.rmpersonal.ui.common.activity.CRMAbstractBaseActivity;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * 事件管理界面Activity基类
 */

public class AbstractEventActivity extends CRMAbstractBaseActivity {

    public static final String KEY_EVENT_ID = "key_event_id";
    public static final int CRM_PAGE_REQUEST_CODE = 8;
    /**
     * Static, so every instance of this class and its subclasses shares one scheduler;
     * Schedulers.newThread runs each scheduled unit of work on a new thread.
     */
    protected static Scheduler scheduler = Schedulers.newThread();
    protected int eventIdIndex = 0;
    protected String eventId = "";
    protected boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null when the extra is absent, which replaces the "" default.
            eventId = intent.getStringExtra(KEY_EVENT_ID);
        }
        // Cleared here and set only in onDestroy, so it reads true only after this activity has
        // been destroyed.
        destroyed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    /**
     * Despite its name, this asks for SERVICE_CONTACT and casts to ContactDao, so the cast throws
     * ClassCastException if the factory returns another type.
     */
    protected ContactDao getGiftService() {
        return (ContactDao) ServiceFactory.getService(getApplicationContext(), ServiceFactory.SERVICE_CONTACT);
    }

    protected EventDao getEventService() {
        return (EventDao) ServiceFactory.getService(getApplicationContext(), ServiceFactory.SERVICE_EVENT);
    }

    protected TagDao getTagService() {
        return (TagDao)ServiceFactory.getService(getApplicationContext(), ServiceFactory.SERVICE_LABEL);
    }

    protected TodoDao getTodoService() {
        return (TodoDao) ServiceFactory.getService(getApplicationContext(), ServiceFactory.SERVICE_TODO);
    }
}
