/*
 * Watches the chip's edit box and changes only clearIcon, reading nothing but whether the text is
 * empty after each change; the other two callbacks do nothing.
 */
package com.nd.rmpersonal.ui.common.widget.taggroup.contact;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the chip's clear icon only while its edit box has text.
 */
class EditTextWatcher implements TextWatcher {

    final TagView tagView;

    EditTextWatcher(TagView tagView) {
        this.tagView = tagView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // INVISIBLE keeps the icon's space, so the chip's width does not jump when typing starts.
        tagView.clearIcon.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
    }
}
