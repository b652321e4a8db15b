package com.nd.rmpersonal.ui.contacts.activity;

import rx.Subscriber;

/**
 * Receives the ContactInfo loaded by BlessInfoLoader on the main thread, keeps it on the activity
 * and binds it into the views.
 */
class ContactInfoSubscriber extends Subscriber<ContactsBirthdayBlessActivity.ContactInfo> {
    private final ContactsBirthdayBlessActivity activity;

    ContactInfoSubscriber(ContactsBirthdayBlessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(ContactsBirthdayBlessActivity.ContactInfo contactInfo) {
        activity.contact = contactInfo;
        ContactsBirthdayBlessActivity.accessBindContact(activity, contactInfo);
    }
}
