/*
 * Click handler that blanks the old password input of the activity it was built with, touching no
 * other field.
 */
package com.nd.rmpersonal.ui.login.activity;

import android.view.View;

class ClearOldPwdClickListener implements View.OnClickListener {
    final UpdatePhoneActivity activity;
    ClearOldPwdClickListener(UpdatePhoneActivity updatePhoneActivity){ activity=updatePhoneActivity;}

    @Override
    public void onClick(View view) {
        // Empties the old password field.
        activity.oldPwdEdit.setText("");
    }
}
