/*
 * Treats Enter on an EditTagView's input as a submit and forwards it to the owner's listener,
 * whose result decides whether the action is consumed.
 */
package com.nd.rmpersonal.ui.common.widget.taggroup.edit;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditSubmitListener implements TextView.OnEditorActionListener {

    final EditTagView owner;

    EditSubmitListener(EditTagView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Enter from a hardware or IME key arrives as IME_NULL with a key event. Other editor
        // actions and a null event fall through to false. Only the down half of the press is
        // forwarded, so the up half also returns false.
        if (actionId == EditorInfo.IME_NULL && event != null
                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && owner.listener != null) {
                return owner.listener.onEditSubmitEvent(v);
            }
        }
        return false;
    }
}
