package com.nd.rmpersonal.ui.login.activity;

import android.view.View;

class ClearPhoneClickListener implements View.OnClickListener {
    final UpdatePhoneActivity activity;
    ClearPhoneClickListener(UpdatePhoneActivity updatePhoneActivity){ activity=updatePhoneActivity;}

    @Override
    public void onClick(View view) {
        // Empties the old password field.
        activity.oldPwdEdit.setText("");
    }
}
