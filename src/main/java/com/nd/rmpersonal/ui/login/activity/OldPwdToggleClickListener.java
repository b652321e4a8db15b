/*
 * Toggles masking of UpdatePhoneActivity's old-password field, keeping the eye icon and the
 * field's transformation in step with the activity's state flag.
 */
package com.nd.rmpersonal.ui.login.activity;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.nd.rmpersonal.R;

class OldPwdToggleClickListener implements View.OnClickListener {
    final UpdatePhoneActivity activity;
    OldPwdToggleClickListener(UpdatePhoneActivity updatePhoneActivity){ activity=updatePhoneActivity;}

    @Override
    public void onClick(View view) {
        // From state 0 a click masks the field and moves to state 1, and from any other state it
        // unmasks the field and returns to 0. For example, two clicks starting at 0 end at 0,
        // unmasked.
        if(activity.state == 0){
            activity.state = 1;
            activity.pwdVisibleIv.setImageResource(R.drawable.login_pwd_see);
            activity.oldPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else  {
            activity.state = 0;
            activity.pwdVisibleIv.setImageResource(R.drawable.login_pwd_see_no);
            activity.oldPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }

        // Changing the transformation moves the cursor, so it is placed after the text. For "abc"
        // the selection becomes 3. The trimmed length is used, so trailing spaces are not counted.
        String password = activity.oldPwdEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(password)) {
            int index = password.length();
            activity.oldPwdEdit.setSelection(index);
        }
    }
}
