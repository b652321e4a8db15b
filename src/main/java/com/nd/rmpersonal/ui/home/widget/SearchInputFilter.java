/*
 * Input filter that rejects an insertion of exactly one space by returning an empty replacement.
 */
package com.nd.rmpersonal.ui.home.widget;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 不允许输入空格
 */
class SearchInputFilter implements InputFilter {
    final SearchHeaderView view;

    SearchInputFilter(SearchHeaderView view) {
        this.view = view;
    }

    @Override
    public CharSequence filter(CharSequence src, int start, int end,
            Spanned dest, int dstart, int dend) {
        // The whole insertion is compared, so pasting "a b" or two spaces still passes. The null
        // below keeps the input as typed.
        if (src.toString().equals(" ")) {
            return "";
        }
        return null;
    }
}
