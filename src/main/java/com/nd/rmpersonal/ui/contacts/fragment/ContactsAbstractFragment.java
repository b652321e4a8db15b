/*
 * Base class for contact detail tabs: holds the contact id, a preview flag, the application
 * context and an RxJava scheduler, and supplies the contact data service.
 */
package com.nd.rmpersonal.ui.contacts.fragment;

import android.content.Context;
import android.os.Bundle;

import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.ContactDao;
import com.nd.rmpersonal.ui.common.fragment.CRMAbstractBaseFragment;
import com.nd.smartcan.frame.util.AppContextUtils;

import rx.Scheduler;
import rx.schedulers.Schedulers;

abstract public class ContactsAbstractFragment extends CRMAbstractBaseFragment {
    protected Context appContext;
    public String  contactId = "";
    protected boolean previewMode = false;
    /**
     * Schedulers.newThread runs scheduled work on newly created threads.
     */
    protected Scheduler ioScheduler = Schedulers.newThread();

    public void setContactID(String contactID) {
        this.contactId = contactID;
    }
    public void setPreviewMode(boolean previewMode) {
        this.previewMode = previewMode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity must be non-null here. appContext comes from the activity, while
        // getAppContext returns the context held by AppContextUtils.
        appContext = getActivity().getApplicationContext();
    }

    public ContactDao getContactDBService() {
        // Looked up from ServiceFactory on every call rather than cached.
        return (ContactDao) ServiceFactory.getService(getAppContext(), ServiceFactory.SERVICE_CONTACT);
    }

    protected Context getAppContext() {
        return AppContextUtils.getContext();
    }

}
