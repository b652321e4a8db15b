package com.nd.rmpersonal.ui.common.widget.pulltorefresh.pullableview;

import android.view.View;
import android.widget.AbsListView;

/**
 * Top/bottom checks of a list for Pullable views.
 */
public final class PullableHelper {

    private PullableHelper() {
    }

    /**
     * True when the list is empty or its first item is fully shown at the top.
     */
    public static boolean canPullDown(AbsListView list) {
        if (list == null) {
            return false;
        }
        if (list.getCount() == 0 || list.getChildCount() == 0) {
            return true;
        }
        return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    /**
     * True when the list is empty or its last item is fully shown at the bottom.
     */
    public static boolean canPullUp(AbsListView list) {
        if (list == null) {
            return false;
        }
        if (list.getCount() == 0 || list.getChildCount() == 0) {
            return true;
        }
        if (list.getLastVisiblePosition() != list.getCount() - 1) {
            return false;
        }
        View last = list.getChildAt(list.getLastVisiblePosition() - list.getFirstVisiblePosition());
        return last != null && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }
}
