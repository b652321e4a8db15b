/*
 * Splits the measured height of the content container evenly among the vertical tab items, one per
 * adapter page. The rounding remainder goes to the first tab. scheduleTabLayout runs this 200 ms
 * after the pager is bound, and pagerAdapter must already be set by then.
 */
package com.nd.rmpersonal.ui.contacts.activity;

import android.view.View;
import android.view.ViewGroup;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.common.widget.viewpagertab.TabBarLayout;

class TabHeightAdjuster implements Runnable {
    final ContactsEditorActivity activity;

    TabHeightAdjuster(ContactsEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        View containerView = activity.findViewById(R.id.content_container);
        int contentHeight = containerView.getMeasuredHeight();
        int tabNum = activity.pagerAdapter.getCount();
        if (tabNum != 0) {
            double tabHeight = contentHeight * 1.0 / tabNum;
            int iTabHeight = (int) Math.floor(tabHeight);
            // 取整后剩余的高度都加到第一个tab上
            double left = Math.round((tabHeight - iTabHeight) * tabNum);
            for (int i = 0; i < tabNum; i++) {
                View tabView = activity.pagerTab.getChildAt(i);
                // Only TabItem children are resized; any other child of the tab strip keeps its
                // height.
                if (tabView instanceof TabBarLayout.TabItem) {
                    ViewGroup.LayoutParams params = tabView.getLayoutParams();
                    params.height = iTabHeight;
                    if (i == 0) {
                        params.height = (int) (iTabHeight + left);
                    }
                    tabView.setLayoutParams(params);
                }
            }
        }
        activity.pagerTab.requestLayout();
    }
}
