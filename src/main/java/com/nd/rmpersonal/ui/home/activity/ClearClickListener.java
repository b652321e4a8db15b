/*
 * Empties the keyword field, then calls clearSearch to reset the search screen's results, adapters
 * and filter.
 */
package com.nd.rmpersonal.ui.home.activity;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
    final SearchResultActvity activity;

    ClearClickListener(SearchResultActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.header.mEtKeyword.setText("");
        activity.clearSearch();
    }
}
