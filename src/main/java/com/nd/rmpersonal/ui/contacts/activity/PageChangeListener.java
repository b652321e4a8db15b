/*
 * Reacts to page changes in the editor pager: it records the current index, relabels the next
 * button and moves the tab strip to match. Scroll callbacks are ignored.
 */
package com.nd.rmpersonal.ui.contacts.activity;

import android.support.v4.view.ViewPager;

import com.nd.rmpersonal.R;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final ContactsEditorActivity activity;

    PageChangeListener(ContactsEditorActivity aContactsEditorActivity) {
        activity = aContactsEditorActivity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentPageIndex = position;
        // The last page gets the complete label, which NextButtonListener checks before saving;
        // with 3 pages, only position 2 qualifies.
        if (activity.currentPageIndex == activity.pagerAdapter.getCount() - 1) {
            activity.nextButton.setText(activity.getString(R.string.complete));
        } else {
            activity.nextButton.setText(activity.getString(R.string.event_next));
        }
        activity.pagerTab.setCurrentTab(position);
    }
}
