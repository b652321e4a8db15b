/*
 * Loads a tag by id and that tag's contacts from the presenter's dao into the presenter's fields,
 * then emits the tag once and completes. A missing tag becomes a new ContactTagModel and missing
 * contacts an empty list, so tag and members are non-null after a load.
 */
package com.nd.rmpersonal.ui.contactlabel.presenter;

import com.nd.rmpersonal.dao.contact_tag.model.ContactTagModel;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;

class LabelDetailLoader implements Observable.OnSubscribe<ContactTagModel> {
    final LabelDetailPresenterImpl presenter;
    final String tagId;

    LabelDetailLoader(LabelDetailPresenterImpl presenter, String tagId) {
        this.presenter = presenter;
        this.tagId = tagId;
    }

    @Override
    public void call(Subscriber<? super ContactTagModel> subscriber) {
        presenter.tag = presenter.dao.getTagById(tagId);
        if (presenter.tag == null) {
            presenter.tag = new ContactTagModel();
        }

        presenter.members = presenter.dao.getContactsOfTag(presenter.tag.getId());
        if (presenter.members == null) {
            presenter.members = new ArrayList<>();
        }

        // The fields are set before this check, so they keep the loaded data even when the
        // subscriber has gone.
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.onNext(presenter.tag);
            subscriber.onCompleted();
        }
    }
}
