/*
 * Checks the text typed on the authenticate screen against that activity's password. A match opens
 * gesture editing and closes this screen; a mismatch shows the prompt view.
 */
package com.nd.rmpersonal.ui.setting.activity;

import android.view.View;

import com.nd.rmpersonal.ui.lock.activity.GestureEditActivity;

class GestureVerifyClickListener implements View.OnClickListener {
    final AuthenticateActivity activity;

    GestureVerifyClickListener(final AuthenticateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.inputEdit.clearFocus();
        // Exact, case-sensitive equals, so a null password never matches and the prompt is shown.
        if (activity.inputEdit.getText().toString().equals(activity.password)) {
            activity.promptView.setVisibility(View.INVISIBLE);

            GestureEditActivity.launch(activity.context);
            activity.finish();
        } else {
            activity.promptView.setVisibility(View.VISIBLE);
        }
    }
}
