/*
 * Contact statistics fragment whose two overrides give the base statistics fragment a bubble chart
 * as its distribution view and a ContactIndustryPresenter. The presenter is made from this
 * fragment and its activity and works on BasicInfoModel records with String chart keys.
 */
package com.nd.rmpersonal.ui.statistics.statistics.fragment;

import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.ui.statistics.statistics.presenter2.ChartPresenter;
import com.nd.rmpersonal.ui.statistics.statistics.presenter.ContactIndustryPresenter;
import com.nd.rmpersonal.ui.statistics.statistics.view.ChartView;
import com.nd.rmpersonal.ui.statistics.statistics.widget.BubbleChartView;

public class IndustryStatisticsFragment extends BaseStatisticsFragment<BasicInfoModel, String> {

    @Override
    protected ChartView<String> createDistributionView() {
        return new BubbleChartView<>(getSafeContext());
    }

    @Override
    protected ChartPresenter<BasicInfoModel, String> createPresenter() {
        return new ContactIndustryPresenter(this, getActivity());
    }
}
