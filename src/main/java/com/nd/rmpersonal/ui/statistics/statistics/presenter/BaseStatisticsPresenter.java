/*
 * Shared flow for the statistics chart screens. asyncLoadData hides every section and shows the
 * loading view, runs loadData on an IO thread, and hands the result to LoadSubscriber on the main
 * thread. LoadSubscriber binds the chart and then calls the subclass's onLoadingFinished.
 * Subclasses choose the chart through getChartType and decide which head, empty, distribution and
 * foot views appear.
 */
package com.nd.rmpersonal.ui.statistics.statistics.presenter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.CharacterStyle;

import com.nd.rmpersonal.dao.model.ChartDataModel;
import com.nd.rmpersonal.statistics.chart.ChartQuery;
import com.nd.rmpersonal.statistics.report.StatisticsManager;
import com.nd.rmpersonal.statistics.report.StatisticsManagerProvider;
import com.nd.rmpersonal.ui.statistics.statistics.presenter2.ChartHeadListener;
import com.nd.rmpersonal.ui.statistics.statistics.presenter2.ChartPresenter;
import com.nd.rmpersonal.ui.statistics.statistics.view.StatisticsView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class BaseStatisticsPresenter<K, V> extends BasePresenter implements ChartPresenter<K, V> {
    /**
     * Written by loadData on the IO thread and read later on the main thread; it is null before
     * loading and whenever the provider returns no chart, which onLoadingFinished treats as having
     * no data.
     */
    protected ChartDataModel<V> chartData;
    protected StatisticsView<K, V> view;

    protected ChartHeadListener headListener;

    protected Context context;

    protected StatisticsManager dataProvider;

    public BaseStatisticsPresenter(StatisticsView<K, V> view, Context context) {
        this.view = view;
        this.context = context;

        dataProvider = StatisticsManagerProvider.getInstance(context);
    }

    @Override
    public void loadData() {
        // This is a blocking query, so asyncLoadData runs it off the main thread; subclasses
        // extend it to fetch totals too.
        chartData = dataProvider.getChartData(getChartType(), -1, -1);
    }

    @Override
    public void asyncLoadData() {
        onLoadingData();
        // Cancels a load still in flight, so an older result cannot reach the view after this one
        // starts.
        freeObservableOrSubscription();
        // subscribeOn moves LoadDataOnSubscribe, and with it loadData, onto an IO thread;
        // observeOn delivers onNext, onCompleted and onError on the main thread, where the views
        // are changed.
        subscription = Observable
                .create(new LoadDataOnSubscribe(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new LoadSubscriber(this));
    }

    @Override
    public void onLoadingData() {
        view.hideEmptyHeadView();
        view.hideHeadView();
        view.hideEmptyDataView();
        view.hideErrorView();
        view.hideDistributionView();
        view.hideFootView();

        view.showLoadingView();
    }

    @Override
    public void onLoadingError() {
        view.hideLoadingView();
        view.showErrorView("");
    }

    @Override
    public void bindData(ChartDataModel<V> chartData) {
        view.bindData(chartData);
    }

    // With isKeyword, the part between "[" and "]" gets the span and the brackets are removed;
    // otherwise the whole text gets the span.
    protected SpannableStringBuilder buildStyledText(String text, CharacterStyle span, boolean isKeyword) {
        int start = 0;
        int end = 0;

        if (TextUtils.isEmpty(text) || span == null) {
            return new SpannableStringBuilder("");
        }

        if (isKeyword) {
            start = text.indexOf("[");
            end = text.indexOf("]");
            text = text.replace("[", "").replace("]", "");

            // Removing "[" shifts the closing position left by one, so end becomes the exclusive
            // end of the keyword: "ab[cd]e" gives start 2 and end 5-1=4, which spans "cd" in
            // "abcde".
            end = end - 1;
            // A missing bracket, or "]" before "[", collapses the span to 0..0, so no text is
            // styled.
            if (end < 0 || start < 0 || end < start) {
                start = 0;
                end = 0;
            }

        } else {
            end = text.length();
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    protected abstract ChartQuery<K, V> getChartType();
}
