/*
 * Forwards text edits of an EditTagView to its listener after each change, together with the
 * view's editText; the listener field is read on every change, so a listener set later still
 * receives edits, and without one the edit is dropped.
 */
package com.nd.rmpersonal.ui.common.widget.taggroup.edit;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Reports every change of the edit tag's text to its EditTagEventListener.
 */
class EditTagTextWatcher implements TextWatcher {

    final EditTagView view;

    EditTagTextWatcher(EditTagView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (view.listener != null) {
            view.listener.onEditTextChangeEvent(view.editText, s);
        }
    }
}
