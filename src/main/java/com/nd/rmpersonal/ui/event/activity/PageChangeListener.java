/*
 * Keeps the editor's indicator, tab bar and next button in step with the pager. Scroll progress
 * and scroll state are passed on to the indicator, and a selected page updates currentPage, which
 * the add button later reads.
 */
package com.nd.rmpersonal.ui.event.activity;

import android.support.v4.view.ViewPager;

import com.nd.rmpersonal.R;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final EventEditorActivity activity;

    PageChangeListener(EventEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //更新指示器状态
        activity.pagerTabIndicator.setPositionOffset(position, positionOffset);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        //更新指示器状态
        activity.pagerTabIndicator.setPageScrollState(state);
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentPage = position;
        activity.pagerTabIndicator.setPurposePosition(position);
        //更新选项卡状态
        activity.pagerTab.setCurrentTab(position);
        // 更新下一步（完成）按钮
        if (activity.currentPage == (activity.pagerAdapter.getCount() - 1)) {
            activity.nextButton.setText(activity.getString(R.string.complete));
        } else {
            activity.nextButton.setText(activity.getString(R.string.event_next));
        }
    }
}
