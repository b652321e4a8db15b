/*
 * Passes a row's delete request on to the tag adapter, which removes, deletes the stored tag and
 * redraws.
 */
package com.nd.rmpersonal.ui.common.widget;

class TagDeleteBridge implements TagSelectPopup.TagDeleteListener {
    final TagSelectPopup.TagAdapter adapter;

    TagDeleteBridge(TagSelectPopup.TagAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDelete(int index) {
        adapter.removeTagAt(index);
    }
}
