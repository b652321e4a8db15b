package com.nd.rmpersonal.ui.contacts.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the confirm button of AddContactDialog only while the name holds more than blanks.
 */
class NameTextWatcher implements TextWatcher {
    private final AddContactDialog dialog;

    NameTextWatcher(AddContactDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        dialog.setButtonEnabled(!s.toString().trim().isEmpty());
    }
}
