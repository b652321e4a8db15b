package com.nd.rmpersonal.ui.event.activity;

import rx.Subscriber;

/**
 * Shows each loaded detail on the activity. Load errors are only printed; the screen keeps what it
 * showed before.
 */
class EventDetailSubscriber extends Subscriber<EventDetailActivity.EventDetailData> {
    final EventDetailActivity activity;

    EventDetailSubscriber(EventDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onNext(EventDetailActivity.EventDetailData data) {
        activity.showDetail(data);
    }
}
