package com.nd.rmpersonal.ui.login.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key listener for LoginActivity's loading dialog that lets the back key cancel the loading state
 * of a login that is in progress.
 */
class LoginCancelKeyListener implements DialogInterface.OnKeyListener {
    final LoginActivity activity;
    LoginCancelKeyListener(LoginActivity loginActivity){activity=loginActivity;}

    @Override
    public boolean onKey(DialogInterface dialog,int keyCode,KeyEvent action)
    {
        if(keyCode==KeyEvent.KEYCODE_BACK&&activity.loginInProgress)
        {
            // Removing the overlay, dismissing the dialog and clearing loginInProgress undo what
            // PhoneLoginClickListener set up when the login started.
            activity.overlayLayout.removeView(activity.loadingOverlay);
            activity.loadingDialog.dismiss();
            activity.loginInProgress=false;
            // Returning true consumes the back press, while in every other case false leaves the
            // key to the dialog's normal handling.
            return true;
        }else
            return false;
    }
}
