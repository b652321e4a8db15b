/*
 * Submits the tag's edit only for an Enter key-down delivered as IME_NULL, and returns false for
 * any other action such as Done. That Enter press is consumed even when submitEdit rejects the
 * text.
 */
package com.nd.rmpersonal.ui.common.widget;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class TagEditorActionListener implements TextView.OnEditorActionListener {
    final TagView tagView;

    TagEditorActionListener(TagView tagView) {
        this.tagView = tagView;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean actionEnter = false;
        if (actionId == EditorInfo.IME_NULL && event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            actionEnter = true;
            tagView.submitEdit();
        }
        return actionEnter;
    }
}
