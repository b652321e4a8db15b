/*
 * Click handler that opens RetrievePwdActivity from UnFristLoginActivity's context and leaves the
 * login screen open beneath it.
 */
package com.nd.rmpersonal.ui.login.activity;

import android.view.View;

class RetrievePwdClickListener implements View.OnClickListener {
    final UnFristLoginActivity activity;
    RetrievePwdClickListener(UnFristLoginActivity unFristLoginActivity){activity=unFristLoginActivity;}

    @Override
    public void onClick(View view) {
        RetrievePwdActivity.launch(activity.context);
    }
}
