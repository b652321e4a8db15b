package com.nd.rmpersonal.ui.event.widget;

import android.database.DataSetObserver;
import android.view.View;

/**
 * Rebuilds the gift forms from the adapter whenever its gifts change. Rows the adapter refuses
 * (unnamed gifts) are left out.
 */
class GiftDataSetObserver extends DataSetObserver {
    final EventGiftEditorView editorView;

    GiftDataSetObserver(EventGiftEditorView editorView) {
        this.editorView = editorView;
    }

    @Override
    public void onChanged() {
        editorView.clearContent();
        for (int i = 0; i < editorView.giftAdapter.getCount(); i++) {
            View view = editorView.giftAdapter.getView(i, editorView.createGiftView(), editorView.contentLayout);
            editorView.addContentView(view);
        }
    }

    @Override
    public void onInvalidated() {
        editorView.clearContent();
    }
}
