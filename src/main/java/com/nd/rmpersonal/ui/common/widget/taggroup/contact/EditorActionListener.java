/*
 * Forwards an Enter key-down from a TagView's edit field to the tag's presenter as
 * EVENT_EDIT_SUBMIT, provided it arrives with action id IME_NULL. A null event, any other action
 * id or a missing presenter leaves the action unconsumed, and so does a presenter returning false.
 */
package com.nd.rmpersonal.ui.common.widget.taggroup.contact;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {
    final TagView tagView;

    EditorActionListener(TagView tagView) {
        this.tagView = tagView;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return actionId == EditorInfo.IME_NULL && event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN && tagView.presenter != null && tagView.presenter.onViewEvent(TagView.EVENT_EDIT_SUBMIT, tagView, v);
    }
}
