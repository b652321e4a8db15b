/*
 * Shows event and contact statistics as two swipeable tabs. initViews sets up the title bar with
 * its edit button hidden and TitleBarBackListener for back. It then gives the ViewPager the inner
 * StatisticsPagerAdapter, with event statistics at position 0 and contact statistics at 1. Finally
 * it binds the pager to ContactsStatisticsPagerTab.
 */
package com.nd.rmpersonal.ui.statistics.statistics.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.common.activity.CRMAbstractBaseActivity;
import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;
import com.nd.rmpersonal.ui.common.widget.viewpagertab.PageTitleProvider;
import com.nd.rmpersonal.ui.statistics.statistics.fragment.ContactsStatisticsFragment;
import com.nd.rmpersonal.ui.statistics.statistics.fragment.EventStatisticsFragment;
import com.nd.rmpersonal.ui.statistics.statistics.widget.ContactsStatisticsPagerTab;

/**
 *  人脉统计Activity
 */
public class ContactsStatisticsTabActivity extends CRMAbstractBaseActivity {
    private ContactsStatisticsPagerTab pagerTab;
    private ViewPager viewPager;
    /**
     * One adapter instance holds the cached fragments for the life of the activity.
     */
    private StatisticsPagerAdapter pagerAdapter;

    @Override
    public boolean hasFragment() {
        return true;
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, ContactsStatisticsTabActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_statistics1);
        initViews();
    }

    private void initViews() {
        Resources resources = getResources();
        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        titleBar.showEditButton(false);
        titleBar.setTitle(resources.getString(R.string.contacts_statistics_title));
        titleBar.registerTitleBarCallback(new TitleBarBackListener(this));
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Uses the support fragment manager, matching the support fragments the adapter returns.
        pagerAdapter = new StatisticsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        pagerTab = (ContactsStatisticsPagerTab) findViewById(R.id.pager_tab);
        // Bound after setAdapter, so the tab view is given a pager that already has its two pages.
        pagerTab.bindPager(viewPager);
    }

    /**
     * Pages are fixed at two. The fragments are cached so that getPageTitle, which calls getItem,
     * does not build new fragments on each call.
     */
    public class StatisticsPagerAdapter extends FragmentPagerAdapter {

        /**
         * Each is null until its position is first requested, then the same instance is returned.
         */
        private EventStatisticsFragment eventFragment;
        private ContactsStatisticsFragment contactsFragment;

        public StatisticsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Any position other than 0 or 1 returns null. getCount keeps the pager within that
            // range.
            Fragment fragment = null;
            switch (i) {
                case 0: {
                    // Lazy creation means position 1's fragment is not built until the pager or a
                    // title lookup asks for it.
                    if (eventFragment == null) {
                        eventFragment = new EventStatisticsFragment();
                    }
                    fragment = eventFragment;
                    break;
                }
                case 1: {
                    if (contactsFragment == null) {
                        contactsFragment = new ContactsStatisticsFragment();
                    }
                    fragment = contactsFragment;
                    break;
                }
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Fixed at 2 to match the two cases in getItem.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Through the cache, a title lookup builds at most one fragment per position and then
            // reuses it.
            Fragment fragment = getItem(position);
            // A fragment that is not a PageTitleProvider gets an empty title.
            return fragment != null && fragment instanceof PageTitleProvider
                    ? ((PageTitleProvider) fragment).getPageTitle() : "";
        }
    }
}
