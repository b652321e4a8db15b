/*
 * Presents the event theme chart. loadData also fetches the total event count, and the head shows
 * that total with a rank line that loadRank fills in later. The foot reports how often events were
 * recorded, computed from the first and last event times carried in the chart's extra info.
 */
package com.nd.rmpersonal.ui.statistics.statistics.presenter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.dao.model.StatisticsRecordModel;
import com.nd.rmpersonal.statistics.chart.ChartQuery;
import com.nd.rmpersonal.ui.common.CommonConstants;
import com.nd.rmpersonal.ui.statistics.statistics.view.StatisticsView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EventStatisticsPresenter extends BaseStatisticsPresenter<EventModel, String> {

    /**
     * Stays 0 when no total is returned; zero leads to the empty state, so the averages below
     * never divide by it.
     */
    private int totalCount;
    int rank;

    public EventStatisticsPresenter(StatisticsView<EventModel, String> view, Context context) {
        super(view, context);
        headListener = new EventHeadListener(this);
    }

    @Override
    protected ChartQuery<EventModel, String> getChartType() {
        return CommonConstants.COMPUTER_TYPE_EVENT_THEME;
    }

    @Override
    public void loadData() {
        super.loadData();

        StatisticsRecordModel totalEventCount = dataProvider.getTotalEventCount();
        if (totalEventCount != null) {
            totalCount = totalEventCount.getCount();
        }
    }

    @Override
    public void onLoadingFinished() {
        view.hideLoadingView();

        if (chartData == null || totalCount == 0) {
            view.showEmptyDataView(getString(R.string.statistics_event_empty_tip));
            view.showEmptyHeadView(getString(R.string.total_record_events), getString(R.string.create_new_event), getString(R.string.unit_event), headListener);
            return;
        }

        // Events exist but the chart has no entries: the head keeps the count and rank, with no
        // distribution or foot.
        if (chartData.getOrderedDataList() == null || chartData.getOrderedDataList().isEmpty()) {
            view.showEmptyDataView(getString(R.string.statistics_event_empty_tip));

            view.showHeadView(getString(R.string.total_record_events), buildRankText(), totalCount, getString(R.string.unit_event), headListener);
            return;
        }

        view.showHeadView(getString(R.string.total_record_events), buildRankText(), totalCount, getString(R.string.unit_event), headListener);
        view.showDistributionView();

        // The extra info is read as two millisecond timestamps separated by a space, and the foot
        // is skipped when the extra info is empty.
        if (chartData != null && !chartData.getOrderedDataList().isEmpty() && !TextUtils.isEmpty(chartData.getExtraInfo())) {
            String[] timeArray = chartData.getExtraInfo().split(" ");
            long from = Long.parseLong(timeArray[0]);// 第一笔时间
            long to = Long.parseLong(timeArray[1]);// 最后一笔时间

            double interval = to - from;
            double days = interval * 1.0 / (24 * 60 * 60 * 1000); // 单位毫秒，换算成天
            // Without this floor, events recorded within a few hours would divide by a fraction of
            // a day and inflate the per-day rate.
            if (days < 1) {
                days = 1; // 至少1天
            }

            String averageInfo;
            // Picks whichever ratio is at least 1: 30 events over 10 days gives 3.0 per day, while
            // 4 events over 10 days gives 2.5 days per event.
            if (totalCount >= days) {
                averageInfo = String.format(getString(R.string.event_frequency_average_every_day), totalCount / days); // 每天平均X条日程
            } else {
                averageInfo = String.format(getString(R.string.event_frequency_average_every_event), days / totalCount);// X天平均每条
            }

            CharacterStyle span;
            span = new ForegroundColorSpan(getAppContext().getResources().getColor(R.color.common_text_color_blue));
            view.showFootView(buildStyledText(averageInfo, span, true));
        }
    }

    /**
     * Stays empty until EventRankSubscriber sets a non-zero rank; after that the rank is formatted
     * into the resource text with its bracketed part in white.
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
     * The subscription is stored in the shared field, so a later asyncLoadData or
     * freeObservableOrSubscription cancels a pending rank lookup.
     */
    final void loadRank() {
        subscription = Observable
                .create(new EventRankOnSubscribe(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new EventRankSubscriber(this));
    }
}
