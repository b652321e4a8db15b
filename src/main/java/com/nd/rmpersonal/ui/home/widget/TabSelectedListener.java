/*
 * Links a TabBarLayout to the tab strip's pager: selecting tab i moves the pager to page i.
 * Nothing happens while the strip has no pager.
 */
package com.nd.rmpersonal.ui.home.widget;

import com.nd.rmpersonal.ui.common.widget.viewpagertab.TabBarLayout;

final class TabSelectedListener implements TabBarLayout.TabSelectedListener {
    final HomeTabStrip tabStrip;

    TabSelectedListener(HomeTabStrip tabStrip) {
        this.tabStrip = tabStrip;
    }

    @Override
    public void onTabSelected(int i) {
        if (tabStrip.pager != null) {
            tabStrip.pager.setCurrentItem(i);
        }
    }
}
