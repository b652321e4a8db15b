/*
 * Base for the statistics presenters. It supplies the contact and event DAOs and string resources
 * through the application context, and holds one Rx subscription that subclasses store and cancel.
 */
package com.nd.rmpersonal.ui.statistics.statistics.presenter;

import android.content.Context;

import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.ContactDao;
import com.nd.rmpersonal.dao.alarm.EventDao;
import com.nd.smartcan.frame.util.AppContextUtils;

import rx.Subscription;

public class BasePresenter {

    /**
     * Shared by every async job of a subclass, whether a data load or a rank lookup;
     * freeObservableOrSubscription cancels whichever job was stored last.
     */
    protected Subscription subscription;

    public ContactDao getContactService() {
        return (ContactDao) ServiceFactory.getService(AppContextUtils.getContext(), ServiceFactory.SERVICE_CONTACT);
    }

    public EventDao getEventService() {
        return (EventDao) ServiceFactory.getService(AppContextUtils.getContext(), ServiceFactory.SERVICE_EVENT);
    }

    public String getString(int id) {
        return getAppContext().getString(id);
    }

    public Context getAppContext() {
        return AppContextUtils.getContext();
    }

    /**
     * Does nothing when nothing is stored, and clearing the field makes a second call a no-op.
     */
    public void freeObservableOrSubscription() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
