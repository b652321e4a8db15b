package com.nd.rmpersonal.ui.common.activity;

import android.support.v4.view.ViewPager;

/**
 * Shows "position/total" (one-based) in the title when a picture is swiped to.
 */
class BigImagePageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final BigImageActivity activity;
    final int totalCount;

    BigImagePageChangeListener(BigImageActivity activity, int totalCount) {
        this.activity = activity;
        this.totalCount = totalCount;
    }

    @Override
    public void onPageSelected(int position) {
        activity.titleBar.setTitle((position + 1) + "/" + totalCount);
    }
}
