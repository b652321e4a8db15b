/*
 * Resend-code click handler that requests a new SMS code only when the send button's countdown is
 * not running, so clicks during the countdown are ignored.
 */
package com.nd.rmpersonal.ui.login.activity;

import android.view.View;

class ResendCodeClickListener implements View.OnClickListener {
    final UpdatePhoneCommitActivity activity;
    ResendCodeClickListener(UpdatePhoneCommitActivity updatePhoneCommitActivity){ activity=updatePhoneCommitActivity;}

    @Override
    public void onClick(View view) {
        if(!activity.sendCodeButton.isRun())
            activity.requestSmsCode();
    }
}
