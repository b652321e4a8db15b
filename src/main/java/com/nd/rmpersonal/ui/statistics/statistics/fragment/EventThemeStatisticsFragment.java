/*
 * Event statistics fragment whose two overrides give the base statistics fragment a bubble chart
 * as its distribution view and an EventStatisticsPresenter built from this fragment and its
 * activity. The base class and presenter handle loading and drawing.
 */
package com.nd.rmpersonal.ui.statistics.statistics.fragment;

import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.ui.statistics.statistics.presenter2.ChartPresenter;
import com.nd.rmpersonal.ui.statistics.statistics.presenter.EventStatisticsPresenter;
import com.nd.rmpersonal.ui.statistics.statistics.view.ChartView;
import com.nd.rmpersonal.ui.statistics.statistics.widget.BubbleChartView;

public class EventThemeStatisticsFragment extends BaseStatisticsFragment<EventModel, String> {

    @Override
    protected ChartView<String> createDistributionView() {
        return new BubbleChartView<>(getSafeContext());
    }

    @Override
    protected ChartPresenter<EventModel, String> createPresenter() {
        return new EventStatisticsPresenter(this, getActivity());
    }
}
