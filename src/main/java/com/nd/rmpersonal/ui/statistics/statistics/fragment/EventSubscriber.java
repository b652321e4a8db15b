package com.nd.rmpersonal.ui.statistics.statistics.fragment;

import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.utils.Logger;

import java.util.List;

import rx.Subscriber;

class EventSubscriber extends Subscriber<List<EventModel>> {

    final EventStatisticsFragment fragment;

    EventSubscriber (EventStatisticsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // Errors are logged and the view is refreshed with no records, so the loading view is replaced.
        Logger.d("@@@@EventStatisticsFragment", "onError");
        fragment.recordCount = 0;
        fragment.updateView();
    }

    @Override
    public void onNext(List<EventModel> models) {
        // Runs on the main thread through observeOn. The count is set before updateView, which
        // uses it for the header and the zero-record tip.
        fragment.recordCount = models.size();
        fragment.updateView();
    }
}
