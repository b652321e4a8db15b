/*
 * Internal listener of the child column. It scrolls the clicked row to the top and forwards clicks
 * and label lookups to the layout's childListener, which it reads at call time so a listener set
 * later still takes effect.
 */
package com.nd.rmpersonal.ui.common.widget.locationselect;

import android.view.View;

class ChildItemListener implements ItemEventListener {


    final DoubleListSelectorLayout layout;

    ChildItemListener(DoubleListSelectorLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onItemClick(View view, int position, Object item) {
        layout.childListView.smoothScrollToPositionFromTop(position, 0);
        if (null != layout.childListener)
            layout.childListener.onItemClick(view, position, item);

    }

    @Override
    public String getName(int position, Object item) {
        // With no outside listener, every row label is an empty string.
        return (null != layout.childListener) ? layout.childListener.getName(position, item) : "";
    }


}
