/*
 * Hosts a vertical pager of four statistics fragments and, on start, checks the month-report state
 * off the main thread. onCreate inflates the layout, then initViews wires the title bar, the
 * indicator and the pager, and only then does initData create the model that
 * MonthReportInitializer reads on the io scheduler. The package-private fields titleBar,
 * indicatorLayout, viewPager and model are shared with the listener and initializer classes in
 * this package, which reach them through the activity reference they are given. The subscription
 * is kept so onDestroy can cancel the pending check.
 */
package com.nd.rmpersonal.ui.statistics.statistics.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.statistics.report.StatisticsManager;
import com.nd.rmpersonal.statistics.report.StatisticsManagerImpl;
import com.nd.rmpersonal.ui.common.activity.CRMAbstractBaseActivity;
import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;
import com.nd.rmpersonal.ui.common.widget.verticalviewpager.VerticalViewPager;
import com.nd.rmpersonal.ui.common.widget.verticalviewpager.transforms.ZoomOutTransformer;
import com.nd.rmpersonal.ui.statistics.statistics.adapter.StatisticsPagerAdapter;
import com.nd.rmpersonal.ui.statistics.statistics.fragment.EventThemeStatisticsFragment;
import com.nd.rmpersonal.ui.statistics.statistics.fragment.ImportanceStatisticsFragment;
import com.nd.rmpersonal.ui.statistics.statistics.fragment.IndustryStatisticsFragment;
import com.nd.rmpersonal.ui.statistics.statistics.fragment.LifeAddressStatisticsFragment;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 人脉统计信息Activity
 */
public class ContactsStatisticsActivity extends CRMAbstractBaseActivity {
    /**
     * Starts this screen from any Context, with no extras on the intent.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, ContactsStatisticsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Always answers true, matching the fragment pages this screen hosts.
     */
    @Override
    public boolean hasFragment() {
        return true;
    }

    CommonTitleBar titleBar;
    RelativeLayout indicatorLayout;
    private ImageView indicatorImage;
    VerticalViewPager viewPager;
    private StatisticsPagerAdapter pagerAdapter;
    /**
     * Holds the month-report check started by loadFirstMonthStatus; it is null before that call
     * and after onDestroy clears it.
     */
    private Subscription subscription;
    StatisticsManager model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_statistics);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops delivery to FirstMonthSubscriber once the activity is gone, and
        // nulling the field makes a repeated call do nothing.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    private void initViews() {
        titleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        titleBar.showEditButton(false);
        titleBar.registerTitleBarCallback(new ContactsTitleBarListener(this));
        indicatorLayout = (RelativeLayout) findViewById(R.id.rl_indicator);
        indicatorLayout.setOnClickListener(new IndicatorClickListener(this));
        indicatorImage = (ImageView) findViewById(R.id.iv_indicator);
        viewPager = (VerticalViewPager) findViewById(R.id.view_pager);
        // Add order is page order, so ImportanceStatisticsFragment is the last page, where
        // PageChangeListener hides the indicator.
        pagerAdapter = new StatisticsPagerAdapter.StatisticsPagerAdapterBuilder(getSupportFragmentManager())
                .add(new EventThemeStatisticsFragment())
                .add(new IndustryStatisticsFragment())
                .add(new LifeAddressStatisticsFragment())
                .add(new ImportanceStatisticsFragment()).build();
        viewPager.setAdapter(pagerAdapter);
        // With four pages the limit is 4 - 1 = 3, so every fragment stays alive off screen and
        // swiping back does not rebuild any of them.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.setPageTransformer(false, new ZoomOutTransformer());
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
    }

    private void initData() {
        model = new StatisticsManagerImpl(this);
        loadFirstMonthStatus();
    }

    private void loadFirstMonthStatus() {
        // The create callback runs on the io scheduler and its Boolean is delivered on the main
        // thread, keeping the model work off the UI thread while the subscriber may touch views.
        Observable<Boolean> observable = Observable.create(new MonthReportInitializer(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        subscription = observable.subscribe(new FirstMonthSubscriber(this));
    }
}
