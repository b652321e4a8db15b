/*
 * Text watcher that reacts only once an edit is final, toggling the search header's delete button.
 */
package com.nd.rmpersonal.ui.home.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * 有关键字时显示清除按钮，否则隐藏
 */
class KeywordWatcher implements TextWatcher {
    final SearchHeaderView view;

    KeywordWatcher(SearchHeaderView view) {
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
        // TextUtils.isEmpty treats both null and zero-length text as empty, so clearing the field
        // hides the button.
        if (TextUtils.isEmpty(s)) {
            view.hiddenDeleteButton();
        } else {
            view.showDeleteButton();
        }
    }
}
