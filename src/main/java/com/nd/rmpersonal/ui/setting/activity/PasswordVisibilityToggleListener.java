/*
 * Toggles whether the authentication input shows its text in plain form. Each click flips the
 * activity's mode field, swaps the eye icon and the transformation method, and then moves the
 * cursor to the end of the text.
 */
package com.nd.rmpersonal.ui.setting.activity;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.nd.rmpersonal.R;

class PasswordVisibilityToggleListener implements View.OnClickListener {
    final AuthenticateActivity activity;

    PasswordVisibilityToggleListener(AuthenticateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Mode 0 switches to masked text and sets mode 1; any other mode switches to plain text
        // and sets mode 0.
        if (activity.mode == 0) {
            activity.mode = 1;
            activity.visibleView.setImageResource(R.drawable.login_pwd_see);
            activity.inputEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            activity.mode = 0;
            activity.visibleView.setImageResource(R.drawable.login_pwd_see_no);
            activity.inputEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // The cursor is placed at the length of the trimmed text, e.g. "ab " gives position 2,
        // before the trailing space; empty or blank text leaves the selection as it is.
        String password = activity.inputEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(password)) {
            int len = password.length();
            activity.inputEdit.setSelection(len);
        }
    }
}
