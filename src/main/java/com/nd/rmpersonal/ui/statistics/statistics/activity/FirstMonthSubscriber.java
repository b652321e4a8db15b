/*
 * Shows the statistics title bar's edit button unless the emitted flag says this is the first
 * month; an error is only printed and leaves the button as it was.
 */
package com.nd.rmpersonal.ui.statistics.statistics.activity;

import rx.Subscriber;

/**
 * 首月没有上月报告，不显示月报入口
 */
class FirstMonthSubscriber extends Subscriber<Boolean> {
    final ContactsStatisticsActivity activity;

    FirstMonthSubscriber(ContactsStatisticsActivity activity) {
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
    public void onNext(Boolean isFirstMonth) {
        activity.titleBar.showEditButton(!isFirstMonth);
    }
}
