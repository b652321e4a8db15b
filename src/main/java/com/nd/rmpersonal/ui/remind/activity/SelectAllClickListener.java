/*
 * Toggles between select-all and select-none by comparing the button's current text with the
 * select_all string. It then marks every contact to match and asks the presenter to refresh the
 * list.
 */
package com.nd.rmpersonal.ui.remind.activity;

import android.view.View;

import com.nd.rmpersonal.R;

class SelectAllClickListener implements View.OnClickListener {
    final SelectBlessingContactActivity activity;

    SelectAllClickListener(SelectBlessingContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any other text, including select_none, takes the else branch and clears the selection.
        if (activity.getString(R.string.select_all).equals(activity.selectAllView.getText().toString())) {
            activity.selectAllView.setText(activity.getString(R.string.select_none));
            activity.setAllSelected(true);
        } else {
            activity.selectAllView.setText(activity.getString(R.string.select_all));
            activity.setAllSelected(false);
        }
        activity.presenter.notifyAdapterDataChanged();
    }
}
