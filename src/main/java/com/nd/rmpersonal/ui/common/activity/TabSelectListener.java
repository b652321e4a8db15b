/*
 * Moves the pager to the page whose index matches the header tab the user picked, the reverse of
 * PageChangeListener.
 */
package com.nd.rmpersonal.ui.common.activity;

import com.nd.rmpersonal.ui.common.widget.viewpagertab.TabBarLayout;

class TabSelectListener implements TabBarLayout.TabSelectedListener {
    final BaseMultiOptionsActivity activity;

    TabSelectListener(BaseMultiOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(int tabIndex) {
        activity.viewPager.setCurrentItem(tabIndex);
    }
}
