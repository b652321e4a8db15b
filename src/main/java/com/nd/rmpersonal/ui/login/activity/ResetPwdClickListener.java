/*
 * Validates the retrieve-password form on click. When every check passes, it shows the activity's
 * progress dialog and starts a ResetPwdThread to reset the password off the UI thread. Checks stop
 * at the first failure and report it as a centered toast. ResetPwdThread later posts
 * DismissDialogRunnable to close the dialog.
 */
package com.nd.rmpersonal.ui.login.activity;

import android.view.View;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.utils.TelephoneUtil;
import com.nd.rmpersonal.utils.CommonUtils;
import com.nd.rmpersonal.utils.ToastUtil;

class ResetPwdClickListener implements View.OnClickListener {
	final RetrievePwdActivity activity;

	ResetPwdClickListener(RetrievePwdActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!CommonUtils.JudgeNetWorkStatus(activity.context)) {
			ToastUtil.toastCenter(activity.getString(R.string.network_not_available));
		} else if (!TelephoneUtil.isMobileNum(activity.phoneEdit.getText().toString().trim())) {
			ToastUtil.toastCenter(activity.getString(R.string.register_phone_err_tip));
		} else {
			String password = activity.pwdEdit.getText().toString().trim();
			// Both entries must reach 6 characters after trim before they are compared. For
			// example, "abc123" and "abc124" pass the length checks and then fail the equality
			// check.
			if (password.length() < 6) {
				ToastUtil.toastCenter(activity.getString(R.string.register_small_pwd_tip));
			} else {
				String newPwd = activity.confirmPwdEdit.getText().toString().trim();
				if (newPwd.length() < 6) {
					ToastUtil.toastCenter(activity.getString(R.string.register_small_pwd_tip));
				} else if (!newPwd.equals(password)) {
					ToastUtil.toastCenter(activity.getString(R.string.retrieve_pwd_no_same_error_tip));
				} else {
					// Showing the dialog is conditional, but the thread starts either way.
					if (null != activity.context && activity.progressDialog != null) {
						activity.progressDialog.show();
					}
					new ResetPwdThread(this).start();

				}
			}

		}
	}

}
