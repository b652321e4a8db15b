/*
 * Contact statistics fragment whose two overrides give the base statistics fragment a pie chart as
 * its distribution view and a ContactImportancePresenter. The presenter is built from this
 * fragment and its activity and works on BasicInfoModel records with String chart keys.
 */
package com.nd.rmpersonal.ui.statistics.statistics.fragment;

import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.ui.statistics.statistics.presenter2.ChartPresenter;
import com.nd.rmpersonal.ui.statistics.statistics.presenter.ContactImportancePresenter;
import com.nd.rmpersonal.ui.statistics.statistics.view.ChartView;
import com.nd.rmpersonal.ui.statistics.statistics.widget.PieChartView;

/**
 * 类描述：联系人重要程度统计图
 */
public class ImportanceStatisticsFragment extends BaseStatisticsFragment<BasicInfoModel, String> {

    @Override
    protected ChartView<String> createDistributionView() {
        return new PieChartView<>(getSafeContext());
    }

    @Override
    protected ChartPresenter<BasicInfoModel, String> createPresenter() {
        return new ContactImportancePresenter(this, getActivity());
    }
}
