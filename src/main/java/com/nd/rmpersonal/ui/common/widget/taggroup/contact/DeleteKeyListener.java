/*
 * Forwards a delete key-down from a TagView's edit field to the tag's presenter as
 * EVENT_EDIT_DELETE. The key is consumed only when a presenter exists and reports the event
 * handled; otherwise the EditText handles the key itself.
 */
package com.nd.rmpersonal.ui.common.widget.taggroup.contact;

import android.view.KeyEvent;
import android.view.View;

class DeleteKeyListener implements View.OnKeyListener {
    final TagView tagView;

    DeleteKeyListener(TagView tagView) {
        this.tagView = tagView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN && tagView.presenter != null && tagView.presenter.onViewEvent(TagView.EVENT_EDIT_DELETE, tagView, v);
    }
}
