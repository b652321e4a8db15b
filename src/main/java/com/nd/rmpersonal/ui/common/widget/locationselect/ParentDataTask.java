/*
 * Deferred task that replaces the parent column's data, clearing its selected row, then scrolls
 * that column back to its top.
 */
package com.nd.rmpersonal.ui.common.widget.locationselect;

import java.util.List;

class ParentDataTask implements Runnable {


    final DoubleListSelectorLayout layout;
    final List data;

    ParentDataTask(DoubleListSelectorLayout layout, List data) {
        this.layout = layout;
        this.data = data;
    }

    @Override
    public void run() {
        layout.parentAdapter.setDataList(data);
        layout.parentListView.smoothScrollToPosition(0);
    }
}
