package com.nd.rmpersonal.ui.event.widget;

import android.view.View;

/**
 * Adds an empty gift form for the bound event.
 */
class AddGiftClickListener implements View.OnClickListener {
    final EventGiftEditorView editorView;

    AddGiftClickListener(EventGiftEditorView editorView) {
        this.editorView = editorView;
    }

    @Override
    public void onClick(View v) {
        editorView.addContentView(editorView.createGiftView());
    }
}
