/*
 * Handles the next button: it commits pending tag input, saves through saveResult, then runs the
 * onNextClick hook, all without finishing the activity.
 */
package com.nd.rmpersonal.ui.common.activity;

import android.view.View;

class NextClickListener implements View.OnClickListener {
    final BaseMultiOptionsActivity activity;

    NextClickListener(BaseMultiOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitAllInputs();
        activity.saveResult();
        activity.onNextClick();
    }
}
