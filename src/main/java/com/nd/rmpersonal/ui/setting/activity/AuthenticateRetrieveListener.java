/*
 * Click handler on the authentication screen that opens the password-retrieval screen and then
 * finishes the current activity, so it leaves the back stack.
 */
package com.nd.rmpersonal.ui.setting.activity;

import android.view.View;

import com.nd.rmpersonal.ui.login.activity.RetrievePwdActivity;

class AuthenticateRetrieveListener implements View.OnClickListener {
    final AuthenticateActivity activity;

    AuthenticateRetrieveListener(AuthenticateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RetrievePwdActivity.launch(activity.context);
        activity.finish();
    }
}
