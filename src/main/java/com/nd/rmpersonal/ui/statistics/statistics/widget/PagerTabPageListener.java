/*
 * Keeps a ContactsStatisticsPagerTab in step with a ViewPager: when a page is selected, the tab at
 * the same index becomes current, while scroll progress and state changes are ignored.
 */
package com.nd.rmpersonal.ui.statistics.statistics.widget;

import android.support.v4.view.ViewPager;

/**
 * ViewPager在ContactsStatisticsPagerTab上的监听器
 */
class PagerTabPageListener implements ViewPager.OnPageChangeListener {

	final ContactsStatisticsPagerTab tab;

	PagerTabPageListener(ContactsStatisticsPagerTab tab) {
		this.tab = tab;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		tab.setCurrentTab(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
