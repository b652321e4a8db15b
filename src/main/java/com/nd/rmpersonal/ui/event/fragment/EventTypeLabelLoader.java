/*
 * Observable source that asks the fragment's tag service for custom labels of the "类型" type and
 * emits them as one list; it calls only onNext, never onCompleted or onError.
 */
package com.nd.rmpersonal.ui.event.fragment;

import com.nd.rmpersonal.dao.model.TagModel;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class EventTypeLabelLoader implements Observable.OnSubscribe<List<TagModel>> {

    final EventTypeLocationFragment fragment;

    EventTypeLabelLoader(EventTypeLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Subscriber<? super List<TagModel>> subscriber) {
        subscriber.onNext(fragment.tagService.getCustomLabels("类型"));
    }
}
