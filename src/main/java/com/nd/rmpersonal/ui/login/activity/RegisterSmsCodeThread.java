/*
 * Background thread that asks UCManager to send a registration SMS code to the phone number typed
 * on the registration screen. On an AccountException it posts a ShowErrorRunnable with the error
 * text to the UI thread. Whether or not the call fails, it then posts an EnableButtonRunnable.
 */
package com.nd.rmpersonal.ui.login.activity;

import android.text.TextUtils;

import com.nd.rmpersonal.R;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.SMSOpType;

class RegisterSmsCodeThread extends Thread {
	final ReigsterActivity activity;

	RegisterSmsCodeThread(ReigsterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			UCManager.getInstance().sendSMSCodeToUser(
					activity.phoneEdit.getText().toString().trim(),
					"rm", SMSOpType.REGISTER);
		} catch (AccountException e) {
			// A null or empty message falls back to the registration error string.
			String msgText = e.getErrorMessage();
			if (TextUtils.isEmpty(msgText)) {
				msgText = activity.getResources().getString(
						R.string.register_error_tip);
			}
			// Widget changes must happen on the main thread, so both results are posted with
			// runOnUiThread; the error runnable is queued before the enable one.
			activity.runOnUiThread(new ShowErrorRunnable(this, msgText));
		} finally {
			activity.runOnUiThread(new EnableButtonRunnable(this));
		}
	}

}
