/*
 * Receives the loaded detail models and sets up the editor's pages from them. The adapter is
 * attached to the pager before the tab bar is bound and before applyTargetPage runs; only then is
 * the loading state turned off.
 */
package com.nd.rmpersonal.ui.event.activity;

import android.text.TextUtils;

import com.nd.rmpersonal.ui.event.entities.EventDetailModels;

import rx.Subscriber;

class DetailModelsSubscriber extends Subscriber<EventDetailModels> {
    final EventEditorActivity activity;

    DetailModelsSubscriber(EventEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Only prints the error, so showLoading(false) is never reached and no pager adapter is
        // created on this path.
        e.printStackTrace();
    }

    @Override
    public void onNext(EventDetailModels eventDetailModels) {
        //保存事件数据并创建页面适配器
        activity.details = eventDetailModels;
        activity.pagerAdapter = activity.new EventPagerAdapter(activity.getSupportFragmentManager());
        // Falls back to "" when the models, their event model or its ID are null or empty, so
        // setEventInfo never receives a null ID.
        String eventID = (eventDetailModels == null || eventDetailModels.eventModel == null || TextUtils.isEmpty(eventDetailModels.eventModel.getId())) ? "" : eventDetailModels.eventModel.getId();
        activity.pagerAdapter.setEventInfo(eventID, eventDetailModels);

        activity.viewPager.setAdapter(activity.pagerAdapter);
        activity.pagerTab.bindPager(activity.viewPager);

        activity.applyTargetPage();

        activity.showLoading(false);
    }
}
