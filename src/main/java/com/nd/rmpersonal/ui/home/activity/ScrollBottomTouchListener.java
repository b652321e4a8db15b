/*
 * On finger lift, checks whether the touched ScrollView is scrolled to the bottom and, if so, asks
 * the activity to load more events. It returns false, so the ScrollView still handles every touch
 * itself.
 */
package com.nd.rmpersonal.ui.home.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.nd.rmpersonal.utils.Logger;

/**
 * 滚动状态事件监听器
 */
class ScrollBottomTouchListener implements View.OnTouchListener {
    final SearchResultActvity activity;

    ScrollBottomTouchListener(SearchResultActvity searchResultActvity) {
        this.activity = searchResultActvity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            ScrollView scrollView = (ScrollView) view;
            View mChildView = scrollView.getChildAt(0);//获得ScrollView唯一的子View
            Logger.e("getMeasuredHeight()------->" + mChildView.getMeasuredHeight());
            Logger.e("getScrollY()------->" + scrollView.getScrollY());
            Logger.e("getHeight()------->" + scrollView.getHeight());
            // Example: a child 1500px tall, a view 800px tall and scrollY 700 give 1500 <= 1500,
            // so more events load.
            if (mChildView.getMeasuredHeight() <= scrollView.getScrollY() + scrollView.getHeight()) {
                //已处于scrollView的最底部
                activity.loadMoreEvents();
            }
        }

        return false;
    }
}
