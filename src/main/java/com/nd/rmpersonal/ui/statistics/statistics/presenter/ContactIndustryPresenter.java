/*
 * Presents the contact industry chart. loadData also fetches the total contact count.
 * onLoadingFinished then shows that total in the head with the rank line, the distribution chart,
 * and a foot naming the leading industries. The rank comes separately from loadRank, which the
 * head listener starts, and fills in the head's rank text when it arrives.
 */
package com.nd.rmpersonal.ui.statistics.statistics.presenter;

import android.content.Context;
import android.graphics.Color;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.StatisticsRecordModel;
import com.nd.rmpersonal.statistics.chart.ChartQuery;
import com.nd.rmpersonal.ui.common.CommonConstants;
import com.nd.rmpersonal.ui.statistics.statistics.view.StatisticsView;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ContactIndustryPresenter extends BaseStatisticsPresenter<BasicInfoModel, String> {
    /**
     * Stays 0 when the provider returns no total; onLoadingFinished treats that like missing chart
     * data.
     */
    private int totalCount;
    /**
     * Set on the main thread by ContactRankSubscriber; 0 means there is no rank yet and keeps the
     * rank text empty.
     */
    int rank;

    public ContactIndustryPresenter(StatisticsView<BasicInfoModel, String> view, Context context) {
        super(view, context);

        headListener = new ContactIndustryHeadListener(this);
    }

    @Override
    protected ChartQuery<BasicInfoModel, String> getChartType() {
        return CommonConstants.COMPUTER_TYPE_CONTACT_INDUSTRY;
    }


    @Override
    public void loadData() {
        super.loadData();

        StatisticsRecordModel totalContactCount = dataProvider.getTotalContactCount();
        if (totalContactCount != null) {
            totalCount = totalContactCount.getCount();
        }
    }

    @Override
    public void onLoadingFinished() {

        view.hideLoadingView();

        if (chartData == null || totalCount == 0) {
            view.showEmptyDataView(getAppContext().getString(R.string.statistics_contact_empty_tip));
            view.showEmptyHeadView(getString(R.string.total_record_contacts), getString(R.string.create_new_contact), getString(R.string.unit_ge), headListener);
            return;
        }

        // Contacts exist but there are no industry entries, so the total and rank head stays but
        // the distribution and foot are not shown.
        if (chartData.getOrderedDataList() == null || chartData.getOrderedDataList().isEmpty()) {
            view.showEmptyDataView(getAppContext().getString(R.string.statistics_industry_empty_tip));

            view.showHeadView(getString(R.string.total_record_contacts), buildRankText(), totalCount, getString(R.string.unit_ge), headListener);
            return;
        }

        view.showHeadView(getString(R.string.total_record_contacts), buildRankText(), totalCount, getString(R.string.unit_ge), headListener);
        view.showDistributionView();


        if (chartData != null && chartData.getOrderedDataList() != null && !chartData.getOrderedDataList().isEmpty()) {
            String topIndustries = buildTopIndustries(chartData.getOrderedDataList());
            CharacterStyle span;
            span = new ForegroundColorSpan(getAppContext().getResources().getColor(R.color.common_text_color_blue));
            // buildStyledText colors only the first bracketed part of this text blue and removes
            // every bracket; without brackets nothing is colored.
            String industryDistribution = String.format(getString(R.string.industry_distribution), topIndustries);
            view.showFootView(buildStyledText(industryDistribution, span, true));
        }
    }

    /**
     * Returns an empty string while rank is 0; otherwise it formats rank into the resource text
     * and makes its bracketed part white.
     */
    final CharSequence buildRankText() {
        CharSequence rankText = "";

        if (rank == 0) {
            return rankText;
        }

        CharacterStyle span;
        span = new ForegroundColorSpan(Color.WHITE);
        return buildStyledText(String.format(getString(R.string.beyond_how_many_users_throughout_the_country), rank), span, true);
    }

    /**
     * Runs ContactRankOnSubscribe on an IO thread and ContactRankSubscriber on the main thread,
     * and keeps the subscription in the shared field.
     */
    final void loadRank() {
        subscription = Observable
                .create(new ContactRankOnSubscribe(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ContactRankSubscriber(this));
    }

    /**
     * Takes the first entry's count as the maximum and appends the entries at index 1 and 2 only
     * when their count equals it: counts 7, 7, 4 give "A B", while 7, 5, 5 give just "A". The
     * caller ensures the list is non-empty.
     */
    private String buildTopIndustries(List<Map.Entry<String, Integer>> items) {
        String industries = items.get(0).getKey();
        int maxCount = items.get(0).getValue();

        for (int i = 1; i < items.size() && i < 3; i++) {
            Map.Entry<String, Integer> item = items.get(i);
            if (maxCount == item.getValue()) {
                industries += " " + item.getKey();// 取人数最多的三个行业，如果多个人数一样就都取
            }
        }

        return industries;
    }

}
