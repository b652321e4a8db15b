/*
 * Requests focus for the tag popup's list when the popup's handler runs it.
 */
package com.nd.rmpersonal.ui.common.widget;

class TagListFocusTask implements Runnable {
    final TagSelectPopup outer;

    TagListFocusTask(TagSelectPopup popup) {
        outer = popup;
    }

    @Override
    public void run() {
        outer.listView.requestFocus();
    }
}
