/*
 * Handles a tap on a contact in an event's detail row. When the tapped item's tag is a
 * BasicInfoModel with a non-empty id, it opens that contact's detail screen if ContactDao still
 * has the contact. Otherwise it tells the user the contact is gone, removes the id from the event
 * through EventDao, redraws the row and posts a bus message.
 */
package com.nd.rmpersonal.ui.event.widget.detail;

import android.text.TextUtils;
import android.view.View;

import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.ContactDao;
import com.nd.rmpersonal.dao.alarm.EventDao;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.ui.common.widget.ItemClickListener;
import com.nd.rmpersonal.ui.contacts.activity.ContactsDetailActivity;
import com.nd.rmpersonal.utils.ToastUtil;

class ContactItemClickListener implements ItemClickListener {

    /**
     * The factory supplies the Context used for launching, for strings and for service lookup.
     */
    final EventDetailViewFactory factory;
    final ContactDao contactService;
    final EventModel eventModel;
    final HorizontalContactsView contactsView;

    ContactItemClickListener(EventDetailViewFactory factory, ContactDao contactService, EventModel eventModel, HorizontalContactsView contactsView) {
        this.factory = factory;
        this.contactService = contactService;
        this.eventModel = eventModel;
        this.contactsView = contactsView;
    }

    @Override
    public void onItemClick(View parent, View itemView, int position, Object target) {
        if (target instanceof BasicInfoModel) {
            BasicInfoModel contactInfo = (BasicInfoModel) target;
            if (!TextUtils.isEmpty(contactInfo.getId())) {
                String basisId = contactInfo.getId();
                // An id that ContactDao no longer reports takes the else branch, which prunes it
                // from the event.
                if (contactService.hasBasicInfoModel(basisId)) {
                    ContactsDetailActivity.launch(factory.context, contactInfo.getId());
                } else {
                    ToastUtil.toastCenter(factory.context.getString(R.string.tip_contact_has_been_deleted));
                    EventDao eventService = (EventDao) ServiceFactory.getService(factory.context.getApplicationContext(), ServiceFactory.SERVICE_EVENT);
                    eventService.removeEventContactPersons(eventModel, basisId);
                    // The row is reloaded from the event's contact list as read after the removal,
                    // so it shows what remains.
                    contactsView.loadContacts(eventModel.getContactPersons());
                    EventBus2.postEvent("eventbus_message_create_finish");
                }
            }
        }
    }

}
