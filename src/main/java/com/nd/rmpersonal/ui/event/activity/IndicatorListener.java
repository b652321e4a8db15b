/*
 * Keeps the tab bar and the pager in step when an indicator is chosen: both move to the same
 * position, and a change of pager page then reaches the page-change listener.
 */
package com.nd.rmpersonal.ui.event.activity;

import com.nd.rmpersonal.ui.event.widget.EventPagerTabIndicator;

class IndicatorListener implements EventPagerTabIndicator.OnIndicatorSelectedListener {
    final EventEditorActivity activity;

    IndicatorListener(EventEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndicatorSelected(int position) {
        //更新选项卡选中状态
        activity.pagerTab.setCurrentTab(position);
        activity.viewPager.setCurrentItem(position);
    }
}
