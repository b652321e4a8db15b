/*
 * Internal listener of the parent column. It scrolls the clicked row to the top and forwards
 * clicks and label lookups to the layout's parentListener, which it reads at call time so a
 * listener set later still takes effect.
 */
package com.nd.rmpersonal.ui.common.widget.locationselect;

import android.view.View;

class ParentItemListener implements ItemEventListener {


    final DoubleListSelectorLayout layout;

    ParentItemListener(DoubleListSelectorLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onItemClick(View view, int position, Object item) {
        layout.parentListView.smoothScrollToPositionFromTop(position, 0);
        if (null != layout.parentListener)
            layout.parentListener.onItemClick(view, position, item);

    }

    @Override
    public String getName(int position, Object item) {
        // With no outside listener, every row label is an empty string.
        return (null != layout.parentListener) ? layout.parentListener.getName(position, item) : "";
    }


}
