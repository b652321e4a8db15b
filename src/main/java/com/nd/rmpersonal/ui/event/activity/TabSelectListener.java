/*
 * Moves the pager to the tab the user picked and points the indicator at the same position, so
 * both show the chosen page.
 */
package com.nd.rmpersonal.ui.event.activity;

import com.nd.rmpersonal.ui.common.widget.viewpagertab.TabBarLayout;

class TabSelectListener implements TabBarLayout.TabSelectedListener {
    final EventEditorActivity activity;

    TabSelectListener(EventEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(int newTab) {
        activity.viewPager.setCurrentItem(newTab);
        activity.pagerTabIndicator.setPurposePosition(newTab);
    }
}
