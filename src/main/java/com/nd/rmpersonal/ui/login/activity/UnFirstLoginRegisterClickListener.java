/*
 * Click handler on UnFristLoginActivity that opens ReigsterActivity with the activity's context
 * and leaves the current screen open.
 */
package com.nd.rmpersonal.ui.login.activity;

import android.view.View;

class UnFirstLoginRegisterClickListener implements View.OnClickListener {
    final UnFristLoginActivity activity;
    UnFirstLoginRegisterClickListener(UnFristLoginActivity unFristLoginActivity){activity=unFristLoginActivity;}

    @Override
    public void onClick(View view) {
        ReigsterActivity.launch(activity.context);
    }
}
