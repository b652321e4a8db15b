/*
 * Click handler that empties UnFristLoginActivity's password field. It ignores which view was
 * clicked.
 */
package com.nd.rmpersonal.ui.login.activity;

import android.view.View;

class UnFirstLoginClearPwdClickListener implements View.OnClickListener {
    final UnFristLoginActivity activity;
    UnFirstLoginClearPwdClickListener(UnFristLoginActivity unFristLoginActivity){activity=unFristLoginActivity;}

    @Override
    public void onClick(View view)
    {
        activity.pwdEdit.setText("");
    }
}
