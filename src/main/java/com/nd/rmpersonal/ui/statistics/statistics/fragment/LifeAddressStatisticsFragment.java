/*
 * Contact statistics fragment whose two overrides give the base statistics fragment a bubble chart
 * as its distribution view and a LifeAddressPresenter. The presenter is built from this fragment
 * and its activity and charts BasicInfoModel records under String keys.
 */
package com.nd.rmpersonal.ui.statistics.statistics.fragment;

import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.ui.statistics.statistics.presenter2.ChartPresenter;
import com.nd.rmpersonal.ui.statistics.statistics.presenter.LifeAddressPresenter;
import com.nd.rmpersonal.ui.statistics.statistics.view.ChartView;
import com.nd.rmpersonal.ui.statistics.statistics.widget.BubbleChartView;

/**
 * 生活地图统计图表
 */
public class LifeAddressStatisticsFragment extends BaseStatisticsFragment<BasicInfoModel, String> {

    @Override
    protected ChartView<String> createDistributionView() {
        return new BubbleChartView<>(getSafeContext());
    }

    @Override
    protected ChartPresenter<BasicInfoModel, String> createPresenter() {
        return new LifeAddressPresenter(this, getActivity());
    }
}
