/*
 * Turns a tap on the detail screen's tab bar into the pager page at the same index, keeping tabs
 * and pages aligned.
 */
package com.nd.rmpersonal.ui.contacts.activity;

import com.nd.rmpersonal.ui.common.widget.viewpagertab.TabBarLayout;

class TabSelectListener implements TabBarLayout.TabSelectedListener {
    final ContactsDetailActivity activity;

    TabSelectListener(ContactsDetailActivity aContactsDetailActivity) {
        activity = aContactsDetailActivity;
    }

    @Override
    public void onTabSelected(int index) {
        activity.viewPager.setCurrentItem(index);
    }
}
