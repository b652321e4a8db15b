package com.nd.rmpersonal.ui.lock.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class LoginDialogKeyListener implements DialogInterface.OnKeyListener {
	final GestureVerifyActivity activity;

	LoginDialogKeyListener(GestureVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Back during a login removes the mask, closes the dialog and consumes the key. The login
		// request is not cancelled.
		if (keyCode == KeyEvent.KEYCODE_BACK && activity.loggingIn) {
			activity.overlay.removeView(activity.maskView);
			activity.loginDialog.dismiss();
			activity.loggingIn = false;
			return true;
		}
		return false;
	}
}
