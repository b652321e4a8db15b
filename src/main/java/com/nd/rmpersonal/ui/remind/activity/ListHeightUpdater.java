/*
 * Runnable that grows the calendar parent to its measured height plus the activity's bottomHeight,
 * then sizes the schedule list with calcListHeight. It reads measured sizes, so it only gives
 * useful results after layout, which is why the activity posts it.
 */
package com.nd.rmpersonal.ui.remind.activity;

import android.view.ViewGroup;

/** 列表高度调整 */
class ListHeightUpdater implements Runnable {

    final RemindHomeActivity activity;
    final ViewGroup parent;

    ListHeightUpdater(RemindHomeActivity activity, ViewGroup parent) {
        this.activity = activity;
        this.parent = parent;
    }

    @Override
    public void run() {
        // 设置日历区域的高度
        ViewGroup.LayoutParams pLayoutParams = parent.getLayoutParams();
        pLayoutParams.height = (int) (parent.getMeasuredHeight() + activity.bottomHeight);
        parent.setLayoutParams(pLayoutParams);

        // 设置日程列表的高度
        ViewGroup.LayoutParams layoutParams = activity.listView.getLayoutParams();

        layoutParams.height = activity.calcListHeight();
        activity.listView.setLayoutParams(layoutParams);
    }
}
