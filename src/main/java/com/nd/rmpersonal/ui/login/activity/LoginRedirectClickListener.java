/*
 * Click handler that leaves UnFristLoginActivity for LoginActivity. It finishes the current
 * screen, so pressing back does not return to it.
 */
package com.nd.rmpersonal.ui.login.activity;

import android.view.View;

class LoginRedirectClickListener implements View.OnClickListener {
    final UnFristLoginActivity activity;
    LoginRedirectClickListener(UnFristLoginActivity unFristLoginActivity){activity=unFristLoginActivity;}

    @Override
    public void onClick(View view)
    {
        LoginActivity.launch(activity.context);
        activity.finish();
    }
}
