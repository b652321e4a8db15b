/*
 * Presenter for the chart of contacts by life address. It reuses the loading in
 * BaseStatisticsPresenter, and onLoadingFinished tells the StatisticsView which header, body and
 * footer to show. The header number is the count of entries in the ordered chart data, and the
 * footer shows a coverage percentage and the top entries. A LifeAddressListener is handed to the
 * view so its create-new button opens the contact editor.
 */
package com.nd.rmpersonal.ui.statistics.statistics.presenter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.statistics.chart.ChartQuery;
import com.nd.rmpersonal.ui.common.CommonConstants;
import com.nd.rmpersonal.ui.statistics.statistics.view.StatisticsView;
import com.nd.rmpersonal.utils.CommonUtils;

import java.util.List;
import java.util.Map;

public class LifeAddressPresenter extends BaseStatisticsPresenter<BasicInfoModel, String> {

    public LifeAddressPresenter(StatisticsView<BasicInfoModel, String> view, Context context) {
        super(view, context);
        headListener = new LifeAddressListener(this);
    }

    @Override
    protected ChartQuery<BasicInfoModel, String> getChartType() {
        return CommonConstants.COMPUTER_TYPE_CONTACT_LIFE_ADDRESS;
    }

    @Override
    public void onLoadingFinished() {
        view.hideLoadingView();
        // null chart data leads to the empty tip plus the empty header with the create-contact
        // prompt.
        if (chartData == null) {
            view.showEmptyDataView(getString(R.string.statistics_contact_empty_tip));
                view.showEmptyHeadView(getString(R.string.total_record_life_address),
                        getString(R.string.create_new_contact), getString(R.string.unit_ge),headListener);

        } else {

            // An empty ordered list still shows a normal header, with 0, above the life-address
            // empty tip.
            if (chartData.getOrderedDataList() == null || chartData.getOrderedDataList().isEmpty()) {
                view.showEmptyDataView(getString(R.string.statistics_life_address_empty_tip));
                view.showHeadView(getString(R.string.total_record_life_address),
                        "", 0, getString(R.string.unit_ge),headListener);
                return;
            }
            view.showHeadView(getString(R.string.total_record_life_address),
                    "", chartData.getOrderedDataList().size(), getString(R.string.unit_ge),headListener);
            view.showDistributionView();
            if(chartData!=null&&
                    chartData.getOrderedDataList()!=null
                    && !chartData.getOrderedDataList().isEmpty()){

                String topKeys = getTopKeys(chartData.getOrderedDataList());
                // percent is the entry count over provinceCount, truncated: 10 entries give
                // 10/34.0 = 0.294, so 29.
                int provinceCount = 34;
                int size = chartData.getOrderedDataList().size();
                int percent = (int)(size/(provinceCount*1.0) * 100);
                String top = String.format(getString(R.string.life_address_distribution), percent);
                SpannableStringBuilder footStr;
                topKeys = CommonUtils.addProviceUnit(topKeys);
                int color = getAppContext().getResources().getColor(R.color.common_text_color_blue);

                footStr = buildStyledText(top,
                        new ForegroundColorSpan(color), true).append(
                        buildStyledText(topKeys, new ForegroundColorSpan(color),
                                false));
                view.showFootView(footStr);
            }
        }
    }

    /**
     * Requires a non-empty list. It starts with the first key and appends, space-separated, each
     * of the next two entries whose value equals the first one's; for A=5, B=5, C=3 the result is
     * "A B".
     */
    private String getTopKeys(List<Map.Entry<String, Integer>> origin) {

        String result = origin.get(0).getKey();
        int max = origin.get(0).getValue();
        int topSize = 3;
        for(int i=1; i<origin.size() && i<topSize; ++i) {
            Map.Entry<String, Integer> item = origin.get(i);
            result = (max == item.getValue()) ? (result + " " + item.getKey()) : result;
        }
        return result;
    }

}
