/*
 * Carries a finished frequency load to the UI thread: it is posted through the call-log view and
 * hands the merged records and chart model to the fragment for binding.
 */
package com.nd.rmpersonal.ui.contacts.fragment;

import com.nd.rmpersonal.dao.model.ChartDataModel;

import java.util.List;

class ChartUpdateRunnable implements Runnable {
    final FrequencyLoadRunnable owner;
    final List list;
    final ChartDataModel model;

    ChartUpdateRunnable(FrequencyLoadRunnable runnable, List list, ChartDataModel model) {
        this.owner = runnable;
        this.list = list;
        this.model = model;
    }

    @Override
    public void run() {
        owner.fragment.bindCallLogs(list, model);
    }
}
