/*
 * Keeps the home header and floating button in step with the selected pager page. Page 0 shows the
 * add-event icon and text, and every other page shows the add-contact ones, with currentTab set to
 * 0 or 1. The floating button is then rebound to the new page's list.
 */
package com.nd.rmpersonal.ui.home.activity;

import android.support.v4.view.ViewPager;
import android.widget.AbsListView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.home.fragment.AbstractHomePageFragment;

class HomePageChangeListener implements ViewPager.OnPageChangeListener {

    final HomeActivity activity;

    HomePageChangeListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                activity.addIcon.setImageResource(R.drawable.home_icon_record);
                activity.addText.setText(activity.context.getString(R.string.add_event));
                activity.currentTab = 0;
                break;
            // Any position other than 0 counts as tab 1.
            default:
                activity.addIcon.setImageResource(R.drawable.home_btn_add);
                activity.addText.setText(activity.context.getString(R.string.add_contact));
                activity.currentTab = 1;
                break;
        }

        if(activity.floatingButton != null){
            // Rebinding makes the button follow scrolling of the visible page's list through that
            // page's own scroll listener; it is shown whenever the fragment exists, even if its
            // list is null.
            AbstractHomePageFragment homeFragment = activity.pagerAdapter.getItem(position);
            if(homeFragment != null){
                AbsListView listView = homeFragment.getListView();
                AbsListView.OnScrollListener listScrollListener = homeFragment.getListScrollListener();
                if(listView != null) {
                    activity.floatingButton.attachToListView(listView, null, listScrollListener);
                }
                activity.floatingButton.show();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
