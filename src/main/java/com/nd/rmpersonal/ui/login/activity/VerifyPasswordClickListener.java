/*
 * Checks the old password typed into UpdatePhoneActivity before moving to the commit screen. An
 * empty entry, or one that does not equal the activity's stored password, shows a toast. A match
 * clears the field and opens UpdatePhoneCommitActivity.
 */
package com.nd.rmpersonal.ui.login.activity;

import android.text.TextUtils;
import android.view.View;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.utils.ToastUtil;

class VerifyPasswordClickListener implements View.OnClickListener {
    final UpdatePhoneActivity activity;
    VerifyPasswordClickListener(UpdatePhoneActivity updatePhoneActivity){ activity=updatePhoneActivity;}

    @Override
    public void onClick(View view) {
        String password = activity.oldPwdEdit.getText().toString().trim();

        if (TextUtils.isEmpty(password)) {
            ToastUtil.toastCenter(activity.getResources().getString(R.string.register_pwd_empty_tip));
        } else if (!activity.password.equals(password)) {
            ToastUtil.toastCenter(activity.getResources().getString(R.string.update_phone_error_pwd_hint));
        } else  {
            // The field is cleared before the launch, so the password is no longer in it when this
            // screen is shown again.
            activity.oldPwdEdit.setText("");
            UpdatePhoneCommitActivity.launch(activity.context);
        }
    }
}
