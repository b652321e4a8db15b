/*
 * Deferred task that loads the parent column with the given row preselected, then scrolls so that
 * this row sits at the top.
 */
package com.nd.rmpersonal.ui.common.widget.locationselect;

import java.util.List;

class ParentPositionTask implements Runnable {


    final DoubleListSelectorLayout layout;
    final List data;
    final int position;

    ParentPositionTask(DoubleListSelectorLayout layout, List data, int position) {
        this.layout = layout;
        this.data = data;
        this.position = position;
    }

    @Override
    public void run() {
        // The position is not checked here; a value outside the list, such as -1, leaves no row
        // highlighted.
        layout.parentAdapter.setDataList(data, position);
        layout.parentListView.smoothScrollToPositionFromTop(position, 0);
    }
}
