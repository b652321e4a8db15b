/*
 * Tab selections in TabBarLayout move the ViewPager to the same index, the reverse of
 * PagerTabPageListener; with a null pager a selection does nothing.
 */
package com.nd.rmpersonal.ui.statistics.statistics.widget;

import android.support.v4.view.ViewPager;

import com.nd.rmpersonal.ui.common.widget.viewpagertab.TabBarLayout;

/**
 * 自定义ViewPagerTab切换监听器
 */
class PagerTabSelectListener implements TabBarLayout.TabSelectedListener {

	final ViewPager pager;
	final ContactsStatisticsPagerTab tab;

	PagerTabSelectListener(ContactsStatisticsPagerTab tab, ViewPager pager) {
		this.tab = tab;
		this.pager = pager;
	}

	@Override
	public void onTabSelected(int position) {
		if (pager != null) {
			pager.setCurrentItem(position);
		}
	}

}
