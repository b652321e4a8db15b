/*
 * Runs when subscribed: it asks the model whether this is the first month and, if not, makes sure
 * last month's report is initialized before emitting the flag.
 */
package com.nd.rmpersonal.ui.statistics.statistics.activity;

import com.nd.rmpersonal.utils.DateUtils;

import rx.Observable;
import rx.Subscriber;

class MonthReportInitializer implements Observable.OnSubscribe<Boolean> {

    final ContactsStatisticsActivity activity;

    MonthReportInitializer(ContactsStatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Subscriber<? super Boolean> subscriber) {
        // In the first month there is no previous month, so the report setup is skipped.
        boolean isFirstMonth = activity.model.isFirstMonth();
        if (!isFirstMonth) {
            int[] yearMonth = DateUtils.getLastYearMonth();
            if (!activity.model.isMonthReportInited(yearMonth[0], yearMonth[1])) {
                activity.model.initMonthReport(yearMonth[0], yearMonth[1]);
            }
        }
        // The report setup has already run even if the subscriber left; only the emission is
        // skipped.
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.onNext(isFirstMonth);
            subscriber.onCompleted();
        }
    }
}
