package com.nd.rmpersonal.ui.common.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the line's clear button only while the field has text; INVISIBLE keeps its space.
 */
class EditTextWatcher implements TextWatcher {

    final ClearableEditTextLine line;

    EditTextWatcher(ClearableEditTextLine line) {
        this.line = line;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        line.clearButton.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
    }
}
