/*
 * Keeps the header tabs in step with the pager: when a page is selected, the header tab with the
 * same index becomes current. Scroll state and scroll offset events are ignored.
 */
package com.nd.rmpersonal.ui.common.activity;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final BaseMultiOptionsActivity activity;

    PageChangeListener(BaseMultiOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int stateValue) {
    }

    @Override
    public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
    }

    @Override
    public void onPageSelected(int adapterIndex) {
        activity.viewHeader.setCurrentTab(adapterIndex);
    }
}
