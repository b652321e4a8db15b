/*
 * Shows the indicator on every page but the last, so a tap that moves to the next page is only
 * offered where a next page exists.
 */
package com.nd.rmpersonal.ui.statistics.statistics.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final ContactsStatisticsActivity activity;

    PageChangeListener(ContactsStatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With four pages, position 3 hides the indicator and positions 0 to 2 show it; INVISIBLE
        // keeps its space in the layout.
        if (position == activity.viewPager.getAdapter().getCount() - 1) {
            activity.indicatorLayout.setVisibility(View.INVISIBLE);
        } else {
            activity.indicatorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
