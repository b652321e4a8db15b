/*
 * rx observer that passes each emitted tag list to the filter view's type tag controller, with
 * null as the second argument; errors are only printed and completion does nothing.
 */
package com.nd.rmpersonal.ui.event.widget;

import com.nd.rmpersonal.dao.model.TagModel;

import java.util.List;

import rx.Observer;

/**
 * Shows the loaded theme labels as the filter view's type tags, none checked.
 */
class TagLoadObserver implements Observer<List<TagModel>> {
    final EventSearchFilterView searchFilterView;

    TagLoadObserver(EventSearchFilterView searchFilterView) {
        this.searchFilterView = searchFilterView;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onNext(List<TagModel> tagModels) {
        searchFilterView.typeTagController.bindTagsWithString(tagModels, null);
    }
}
