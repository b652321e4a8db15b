package com.nd.rmpersonal.ui.remind.activity;

import java.util.List;

import rx.Subscriber;

/**
 * Marks the days that have to-dos on both calendars.
 */
class TodoDataSubscriber extends Subscriber<List<Integer>> {

    final RemindHomeActivity activity;

    TodoDataSubscriber(RemindHomeActivity activity) {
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
    public void onNext(List<Integer> days) {
        activity.monthAdapter.setTodoDays(days);
        activity.weekAdapter.setTodoDays(days);
    }
}
