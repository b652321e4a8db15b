package com.nd.rmpersonal.ui.contactlabel;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Hands each edit of the label name to the presenter, which marks the label dirty when it differs.
 */
class LabelNameTextWatcher implements TextWatcher {
    private final ContactLabelDetailActivity activity;

    LabelNameTextWatcher(ContactLabelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.presenter.updateLabelName(s.toString());
    }
}
