package com.nd.rmpersonal.ui.remind.activity;

import java.util.List;

import com.nd.rmpersonal.ui.remind.helper.RemindAssembler;

import rx.Observable;
import rx.Subscriber;

class TodoDataOnSubscribe implements Observable.OnSubscribe<List<Integer>> {

    final RemindHomeActivity activity;

    TodoDataOnSubscribe(RemindHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Subscriber<? super List<Integer>> subscriber) {
        try {
            // Failures are printed and then passed to the subscriber through onError.
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(RemindAssembler.getTodoDatas(activity.todoService));
                subscriber.onCompleted();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!subscriber.isUnsubscribed()) {
                subscriber.onError(e);
            }
        }
    }
}
