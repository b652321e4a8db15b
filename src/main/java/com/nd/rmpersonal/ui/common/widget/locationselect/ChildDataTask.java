/*
 * Deferred task that replaces the child column's data, clearing its selected row, then scrolls
 * that column back to its top.
 */
package com.nd.rmpersonal.ui.common.widget.locationselect;

import java.util.List;

class ChildDataTask implements Runnable {


    final DoubleListSelectorLayout layout;
    final List data;

    ChildDataTask(DoubleListSelectorLayout layout, List data) {
        this.layout = layout;
        this.data = data;
    }

    @Override
    public void run() {
        layout.childAdapter.setDataList(data);
        layout.childListView.smoothScrollToPosition(0);
    }
}
