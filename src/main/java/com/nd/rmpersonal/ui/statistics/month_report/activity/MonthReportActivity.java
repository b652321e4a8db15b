/*
 * Builds last month's report off the main thread and shows it as five vertical pages. onCreate
 * takes the previous year and month from DateUtils and runs buildReport inside an Observable on
 * Schedulers.io. The result is delivered on the main thread to showReport. showReport gives the
 * same MonthReportData to every page fragment and installs the pager adapter. The subscription is
 * kept so onDestroy can unsubscribe, and a result that arrives after that is not shown.
 */
package com.nd.rmpersonal.ui.statistics.month_report.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.model.ChartDataModel;
import com.nd.rmpersonal.statistics.report.StatisticsManager;
import com.nd.rmpersonal.statistics.report.StatisticsManagerImpl;
import com.nd.rmpersonal.ui.common.activity.CRMAbstractBaseActivity;
import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;
import com.nd.rmpersonal.ui.common.widget.verticalviewpager.VerticalViewPager;
import com.nd.rmpersonal.ui.reflection.resource.ReflectionItemHelper;
import com.nd.rmpersonal.ui.statistics.month_report.fragment.MonthAchievementFragment;
import com.nd.rmpersonal.ui.statistics.month_report.fragment.MonthBlessingAndTodoFragment;
import com.nd.rmpersonal.ui.statistics.month_report.fragment.MonthContactFragment;
import com.nd.rmpersonal.ui.statistics.month_report.fragment.MonthEventFragment;
import com.nd.rmpersonal.ui.statistics.month_report.fragment.MonthFiveDimensionFragment;
import com.nd.rmpersonal.ui.statistics.month_report.fragment.MothReportBaseFragment;
import com.nd.rmpersonal.ui.statistics.month_report.model.MonthReportData;
import com.nd.rmpersonal.ui.statistics.statistics.adapter.StatisticsPagerAdapter;
import com.nd.rmpersonal.utils.DateUtils;

import java.util.Calendar;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 上月月报：成就、祝福与待办、联系人、事件、五维指标
 */
public class MonthReportActivity extends CRMAbstractBaseActivity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, MonthReportActivity.class);
        context.startActivity(intent);
    }

    private VerticalViewPager viewPager;
    private Subscription subscription;

    @Override
    public boolean hasFragment() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_report);
        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        titleBar.showEditButton(false);
        viewPager = (VerticalViewPager) findViewById(R.id.view_pager);
        // Index 0 is the year and index 1 is the month, 1-based, as buildReport's month - 1 shows.
        final int[] yearMonth = DateUtils.getLastYearMonth();
        final StatisticsManager model = new StatisticsManagerImpl(this);
        subscription = Observable.create(new Observable.OnSubscribe<MonthReportData>() {
            @Override
            public void call(Subscriber<? super MonthReportData> subscriber) {
                // Emits exactly one report, then completes; all database work in buildReport
                // happens on the io thread.
                subscriber.onNext(buildReport(model, yearMonth[0], yearMonth[1]));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MonthReportData>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error is only printed; the pager then stays without an adapter and
                        // the screen shows no pages.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(MonthReportData data) {
                        showReport(data);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null only if onCreate never reached the subscribe call.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * Makes sure the month's statistics exist, initialising them once if needed, then copies each
     * count and chart into one MonthReportData.
     */
    private MonthReportData buildReport(StatisticsManager model, int year, int month) {
        if (!model.isMonthReportInited(year, month)) {
            model.initMonthReport(year, month);
        }
        MonthReportData data = new MonthReportData();
        data.setMonth(month);
        data.setUseRmDays(model.getUsingDaysCount(year, month).getCount());
        data.setCompleteTodoCounts(model.getCompleteTodoCount(year, month).getCount());
        data.setAddTodoCounts(model.getCreateTodoCount(year, month).getCount());
        data.setSendBlessCounts(model.getBlessingCount(year, month).getCount());
        data.setFestivalCounts(model.getFestivalCount(year, month).getCount());
        data.setContactBirthCounts(model.getBirthdayCount(year, month).getCount());
        data.setNewADDContactCount(model.getCreateContactCount(year, month).getCount());
        data.setNewAddEventCount(model.getCreateEventCount(year, month).getCount());
        data.setContactIndustryData(model.getContactIndustryChartData(year, month));
        data.setEventThemeData(model.getEventThemeChartData(year, month));
        ChartDataModel<String> fiveDimension = model.getFiveDimensionChartData(year, month);
        // A missing five-dimension chart leaves the data's five-dimension field unset rather than
        // failing.
        if (fiveDimension != null) {
            data.setFiveDimensionData(fiveDimension.getDataMap());
        }
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes every field, so start is midnight of day 1; month 12 becomes index 11,
        // and adding one month rolls over to January of the next year.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        long start = calendar.getTimeInMillis();
        calendar.add(Calendar.MONTH, 1);
        // Reflections are requested for the window from the start of this month to the start of
        // the next month.
        data.setmReflectionMap(ReflectionItemHelper.getInstance().getReflectionWithinTime(this, start, calendar.getTimeInMillis()));
        return data;
    }

    private void showReport(MonthReportData data) {
        // Array order fixes the page order, and each page's index is passed as its position.
        MothReportBaseFragment[] pages = {new MonthAchievementFragment(), new MonthBlessingAndTodoFragment(),
                new MonthContactFragment(), new MonthEventFragment(), new MonthFiveDimensionFragment()};
        StatisticsPagerAdapter.StatisticsPagerAdapterBuilder builder =
                new StatisticsPagerAdapter.StatisticsPagerAdapterBuilder(getSupportFragmentManager());
        for (int i = 0; i < pages.length; i++) {
            pages[i].setMonthReportModels(data);
            pages[i].setmPosition(i);
            builder.add(pages[i]);
        }
        StatisticsPagerAdapter adapter = builder.build();
        viewPager.setAdapter(adapter);
        // The limit is count - 1, which is 4 here, so all five pages stay alive and none is
        // rebuilt while swiping.
        viewPager.setOffscreenPageLimit(adapter.getCount() - 1);
    }
}
