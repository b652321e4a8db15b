/*
 * Subscriber for a full refresh. It replaces the adapter contents with the delivered rows and
 * closes the refresh header, with 0 after data and FAIL on error.
 */
package com.nd.rmpersonal.ui.event.activity;

import com.nd.rmpersonal.ui.common.widget.pulltorefresh.PullToRefreshLayout;
import com.nd.rmpersonal.ui.event.entities.HomeContactListData;

import java.util.List;

import rx.Subscriber;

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
        e.printStackTrace();
        this.activity.refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
    }

    @Override
    public void onNext(List<HomeContactListData> list) {
        this.activity.scrolledToEvent = true;
        // Unlike load-more, the offset advances by whatever countEvents returns for the list, not
        // by the row count, and it does so before the adapter is reloaded.
        this.activity.addOffset(this.activity.countEvents(list));
        this.activity.adapter.reload(list);
        this.activity.scrollToPendingEvent();
        this.activity.refreshLayout.refreshFinish(0);
    }
}
