/*
 * Click handler that empties the authentication screen's input field by setting its text to an
 * empty string.
 */
package com.nd.rmpersonal.ui.setting.activity;

import android.view.View;

class ClearInputClickListener implements View.OnClickListener {
    final AuthenticateActivity activity;

    ClearInputClickListener(AuthenticateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.inputEdit.setText("");
    }
}
