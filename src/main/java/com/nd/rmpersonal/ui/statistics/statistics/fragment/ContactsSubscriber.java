package com.nd.rmpersonal.ui.statistics.statistics.fragment;

import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.utils.Logger;

import java.util.List;

import rx.Subscriber;

class ContactsSubscriber extends Subscriber<List<BasicInfoModel>> {
    final ContactsStatisticsFragment fragment;

    ContactsSubscriber(ContactsStatisticsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // Errors are logged and the view is refreshed with no records, so the loading view is replaced.
        Logger.e("@@@@ load data error!");
        fragment.recordCount = 0;
        fragment.refreshChartView();
    }

    @Override
    public void onNext(List<BasicInfoModel> models) {
        // recordCount takes the list size and is set before the chart refresh.
        fragment.recordCount = models.size();
        fragment.refreshChartView();
    }
}
