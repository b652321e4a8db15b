package com.nd.rmpersonal.ui.contacts.activity;

import android.support.v4.view.ViewPager;

/**
 * Keeps the detail screen's tab bar on the page swiped to; TabSelectListener does the reverse.
 */
class DetailPageChangeListener implements ViewPager.OnPageChangeListener {
    final ContactsDetailActivity activity;

    DetailPageChangeListener(ContactsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.pagerTab.setCurrentTab(position);
    }
}
