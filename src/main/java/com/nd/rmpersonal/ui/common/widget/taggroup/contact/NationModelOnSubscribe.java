/*
 * Wraps NationSelectLayout.getNationModel as an RxJava source. On each subscription it reads the
 * list from the layout and emits it once, then completes. Both signals are skipped when the
 * subscriber is null or already unsubscribed.
 */
package com.nd.rmpersonal.ui.common.widget.taggroup.contact;

import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class NationModelOnSubscribe implements Observable.OnSubscribe<List<StatusItemModel<List<TagModel>>>> {
    final NationSelectLayout layout;


    NationModelOnSubscribe(NationSelectLayout nationSelectLayout) {
        this.layout = nationSelectLayout;
    }

    @Override
    public void call(Subscriber<? super List<StatusItemModel<List<TagModel>>>> subscriber) {
        List<StatusItemModel<List<TagModel>>> models = layout.getNationModel();
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.onNext(models);
            subscriber.onCompleted();
        }
    }
}
