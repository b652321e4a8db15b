/*
 * Rx source that emits, for each subscription, the filter view's labels for one fixed category
 * from its tagService.
 */
package com.nd.rmpersonal.ui.event.widget;

import com.nd.rmpersonal.dao.model.TagModel;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class ThemeLabelsOnSubscribe implements Observable.OnSubscribe<List<TagModel>> {
    final EventSearchFilterView searchFilterView;

    ThemeLabelsOnSubscribe(EventSearchFilterView searchFilterView) {
        this.searchFilterView = searchFilterView;
    }

    @Override
    public void call(Subscriber<? super List<TagModel>> subscriber) {
        // Emits a single list, on whatever thread the subscription runs.
        subscriber.onNext(this.searchFilterView.tagService.getAllLabels("\u4e3b\u9898"));
    }
}
