/*
 * Serves a fixed list of fragments to a pager, usually built through the nested builder, which
 * collects fragments in the order add is called. Position n maps to the nth fragment added. Page
 * titles are taken from fragments that extend BaseStatisticsFragment.
 */
package com.nd.rmpersonal.ui.statistics.statistics.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.nd.rmpersonal.ui.statistics.statistics.fragment.BaseStatisticsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 *ViewPager适配器
 */
public class StatisticsPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * The given list is stored as is, so later changes to it change the pages this adapter
     * reports.
     */
    public StatisticsPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public static class StatisticsPagerAdapterBuilder {
        private FragmentManager fragmentManager;
        private final List<Fragment> fragments = new ArrayList<Fragment>();

        public StatisticsPagerAdapterBuilder(FragmentManager fm){
            this.fragmentManager = fm;
        }

        public StatisticsPagerAdapterBuilder add(Fragment f){
            fragments.add(f);
            return this;
        }

        /**
         * Each build passes the builder's own list, so adapters built from one builder share that
         * list.
         */
        public StatisticsPagerAdapter build(){
            return new StatisticsPagerAdapter(fragmentManager,fragments);
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance, so the fragment objects passed to add are the ones placed
        // on the pages.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Fragment fragment = getItem(position);
        // A null entry or a fragment that is not a BaseStatisticsFragment gets an empty title.
        return fragment != null && fragment instanceof BaseStatisticsFragment ? ((BaseStatisticsFragment)fragment).getPageTitle() : "";
    }
}
