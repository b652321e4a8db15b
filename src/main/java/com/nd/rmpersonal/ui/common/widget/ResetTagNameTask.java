/*
 * Posted per tag by resetTagName; it re-applies the tag's own current text when it runs.
 */
package com.nd.rmpersonal.ui.common.widget;

class ResetTagNameTask implements Runnable {

    final CommonTagGroup group;

    final TagView tagItem;

    ResetTagNameTask(CommonTagGroup group, TagView tagItem) {
        this.group = group;
        this.tagItem = tagItem;
    }

    @Override
    public void run() {
        tagItem.setText(tagItem.getText());
    }
}
