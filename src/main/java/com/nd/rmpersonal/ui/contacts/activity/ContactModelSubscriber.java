package com.nd.rmpersonal.ui.contacts.activity;

import com.nd.rmpersonal.ui.contacts.records.ContactDetail;

import rx.Subscriber;

class ContactModelSubscriber extends Subscriber<ContactDetail> {
    final ContactsEditorActivity activity;
    final String contactId;

    ContactModelSubscriber(ContactsEditorActivity activity, String contactId) {
        this.activity = activity;
        this.contactId = contactId;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onNext(ContactDetail models) {
        activity.pagerAdapter = activity.new ContactPagerAdapter(activity.getSupportFragmentManager());
        activity.pagerAdapter.setContact(contactId, models);
        activity.viewPager.setAdapter(activity.pagerAdapter);
        activity.pagerTab.bindPager(activity.viewPager);

        activity.scheduleTabLayout();
        // Runs after setAdapter; it jumps only if the target page has already been indexed.
        activity.selectPendingPage();

        activity.showLoading(false);
    }
}
