/*
 * Builds the editor on the main thread once the ContactDetail arrives. It binds a new page adapter
 * to the view pager and tab strip, schedules the tab heights, jumps to any requested page and
 * hides the loading view. On error it only hides the loading view.
 */
package com.nd.rmpersonal.ui.contacts.activity;

import android.view.View;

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
        activity.showLoading(false);
        // No pages were built, so the next button (it reads pagerAdapter) stays hidden.
        activity.nextButton.setVisibility(View.GONE);
    }

    @Override
    public void onNext(ContactDetail models) {
        // The adapter is assigned first because selectPendingPage returns without jumping while
        // pagerAdapter is null, and TabHeightAdjuster reads it later.
        activity.pagerAdapter = activity.new ContactPagerAdapter(activity.getSupportFragmentManager());
        activity.pagerAdapter.setContact(contactId, models);
        activity.viewPager.setAdapter(activity.pagerAdapter);
        activity.pagerTab.bindPager(activity.viewPager);

        activity.scheduleTabLayout();
        activity.selectPendingPage();

        activity.showLoading(false);
    }
}
