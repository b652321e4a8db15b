/*
 * Runs on the popup's handler thread: replaces the adapter's tags with the loaded list, then
 * passes the adapter's own list to postTagLoad.
 */
package com.nd.rmpersonal.ui.common.widget;

import java.util.List;

class TagLoadResultTask implements Runnable {
    final TagLoadTask outer;
    final List labels;

    TagLoadResultTask(TagLoadTask task, List labels) {
        outer = task;
        this.labels = labels;
    }

    @Override
    public void run() {
        outer.outer.tagAdapter.setTags(labels);
        if (outer.outer.listener != null)
            outer.outer.listener.postTagLoad(outer.outer.tagAdapter.tags);
    }
}
