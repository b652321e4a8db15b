/*
 * Forwards delete-key presses in an EditTagView's input to the owner's listener. Only the key-down
 * action is forwarded, so each press is reported once. Other keys, or a missing listener, return
 * false and leave the default handling in place.
 */
package com.nd.rmpersonal.ui.common.widget.taggroup.edit;

import android.view.KeyEvent;
import android.view.View;

class EditKeyListener implements View.OnKeyListener {

    final EditTagView owner;

    EditKeyListener(EditTagView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL
                && event.getAction() == KeyEvent.ACTION_DOWN
                && owner.listener != null) {
            return owner.listener.onEditDeleteEvent(v);
        }
        return false;
    }
}
