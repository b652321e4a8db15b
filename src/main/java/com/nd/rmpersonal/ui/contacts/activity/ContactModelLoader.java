/*
 * Emits the editor's ContactDetail as a one-shot Rx source. On subscribe it calls
 * ContactsEditorActivity.buildContactModel, which reads the contact database on the worker
 * scheduler chosen in loadContactData. It then emits that single value and completes, unless the
 * subscriber has already unsubscribed.
 */
package com.nd.rmpersonal.ui.contacts.activity;

import android.content.Context;

import com.nd.rmpersonal.ui.contacts.records.ContactDetail;

import rx.Observable;
import rx.Subscriber;

class ContactModelLoader implements Observable.OnSubscribe<ContactDetail> {
    final ContactsEditorActivity activity;
    final Context context;

    ContactModelLoader(ContactsEditorActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void call(Subscriber<? super ContactDetail> subscriber) {
        final ContactDetail models = activity.buildContactModel(context);
        if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(models);
            subscriber.onCompleted();
        }
    }
}
