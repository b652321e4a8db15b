/*
 * Receives the "类型" label list and fills the fragment's type grid with the cached default labels
 * plus the loaded tags. It then marks the event's saved type tags as selected. Completion and
 * errors are ignored, so a failed load leaves the grid unchanged.
 */
package com.nd.rmpersonal.ui.event.fragment;

import android.text.TextUtils;

import com.nd.rmpersonal.dao.label.GiftDefaultLabelCache;
import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.utils.TagUtil;

import java.util.List;

import rx.Subscriber;

class EventTypeTagSubscriber extends Subscriber<List<TagModel>> {

    final EventTypeLocationFragment fragment;

    EventTypeTagSubscriber(EventTypeLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(List<TagModel> tags) {

        fragment.typeGrid.setTagGridTitleStyle("类型", 1);
        fragment.typeGrid.bind("类型", GiftDefaultLabelCache.getInstance().get("类型"), tags);
        String itemType = fragment.eventModel.getEventType();

        // A null or empty type string skips selection and sorting, so the grid stays in its bound
        // order.
        if (!TextUtils.isEmpty(itemType)) {
            fragment.typeGrid.setSelectTags(TagUtil.tagStrToList(itemType));
            // 排序
            fragment.typeGrid.sortContent();
        }

    }
}
