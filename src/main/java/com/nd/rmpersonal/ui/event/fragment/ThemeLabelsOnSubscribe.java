/*
 * Emits one list, the custom labels of the "主题" category read from the fragment's tag service. It
 * never calls onCompleted.
 */
package com.nd.rmpersonal.ui.event.fragment;

import com.nd.rmpersonal.dao.model.TagModel;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class ThemeLabelsOnSubscribe implements Observable.OnSubscribe<List<TagModel>> {
	final EventTimeThemeFragment fragment;

	ThemeLabelsOnSubscribe(EventTimeThemeFragment fragment) {
        this.fragment = fragment;
    }
	@Override
	public void call(Subscriber<? super List<TagModel>> subscriber) {
		subscriber.onNext(this.fragment.tagService.getCustomLabels("主题"));
    }
}
