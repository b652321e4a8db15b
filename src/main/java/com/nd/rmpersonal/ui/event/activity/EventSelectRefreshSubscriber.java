package com.nd.rmpersonal.ui.event.activity;

import com.nd.rmpersonal.ui.event.entities.HomeContactListData;

import java.util.List;

import rx.Subscriber;

/**
 * Handles a full refresh by replacing the adapter contents and then scrolling to any pending
 * event.
 */
class EventSelectRefreshSubscriber extends Subscriber<List<HomeContactListData>> {
    final EventSelectActivity activity;

    EventSelectRefreshSubscriber(EventSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Errors are only logged, so refreshFinish is never called after a failure.
        e.printStackTrace();
    }

    @Override
    public void onNext(List<HomeContactListData> list) {
        this.activity.scrolledToEvent = true;
        this.activity.addOffset(this.activity.countEvents(list));
        this.activity.adapter.reload(list);
        this.activity.scrollToPendingEvent();
        this.activity.refreshLayout.refreshFinish(0);
    }
}
