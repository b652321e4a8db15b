/*
 * Receives the "地点" label list and fills the fragment's address grid with the cached default
 * labels plus the loaded tags. It then marks the event's saved address tags as selected.
 * Completion and errors are ignored, so a failed load leaves the grid as it was.
 */
package com.nd.rmpersonal.ui.event.fragment;

import android.text.TextUtils;

import com.nd.rmpersonal.dao.label.GiftDefaultLabelCache;
import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.utils.TagUtil;

import java.util.List;

import rx.Subscriber;

class EventLocationTagSubscriber extends Subscriber<List<TagModel>> {

    final EventTypeLocationFragment fragment;

    EventLocationTagSubscriber(EventTypeLocationFragment fragment) {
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
        fragment.addressGrid.setTagGridTitleStyle("地点", 1);
        fragment.addressGrid.bind("地点", GiftDefaultLabelCache.getInstance().get("地点"), tags);
        String itemAddress = fragment.eventModel.getEventAddress();

        // A null or empty address skips both selection and sorting, so the grid keeps its bound
        // order.
        if (!TextUtils.isEmpty(itemAddress)) {
            fragment.addressGrid.setSelectTags(TagUtil.tagStrToList(itemAddress));
            // 排序
            fragment.addressGrid.sortContent();
        }
    }
}
