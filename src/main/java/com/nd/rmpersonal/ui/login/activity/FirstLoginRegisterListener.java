/*
 * Click handler on FristLoginActivity that opens ReigsterActivity with the activity's context and
 * leaves the current screen open.
 */
package com.nd.rmpersonal.ui.login.activity;

import android.view.View;

class FirstLoginRegisterListener implements View.OnClickListener{
    final FristLoginActivity activity;
    FirstLoginRegisterListener(FristLoginActivity fristLoginActivity){activity=fristLoginActivity;}

    @Override
	public void onClick(View view) {
        ReigsterActivity.launch(activity.context);
	}
}
