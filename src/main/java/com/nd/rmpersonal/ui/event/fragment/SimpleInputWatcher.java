package com.nd.rmpersonal.ui.event.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the simple-input tags in step with the content: the tag the text ends with is checked.
 */
class SimpleInputWatcher implements TextWatcher {
    final EventTodoGiftRecordFragment fragment;

    SimpleInputWatcher(EventTodoGiftRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The tag adapter is created after the watcher is bound; text set before that is ignored.
        if (fragment.tagAdapter != null) {
            fragment.checkMatchingTag(s.toString());
        }
    }
}
