/*
 * Emits every stored label of the "简单记" type from the fragment's tag service as a single list and
 * then completes; it does not check whether the subscriber has unsubscribed.
 */
package com.nd.rmpersonal.ui.event.fragment;

import com.nd.rmpersonal.dao.model.TagModel;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class SimpleInputTagLoader implements Observable.OnSubscribe<List<TagModel>> {

    final EventTodoGiftRecordFragment fragment;

    SimpleInputTagLoader(EventTodoGiftRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Subscriber<? super List<TagModel>> subscriber) {
        subscriber.onNext(fragment.getTagService().getAllLabels("简单记"));
        subscriber.onCompleted();
    }
}
