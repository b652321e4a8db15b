package com.nd.rmpersonal.ui.login.activity;

import android.text.TextUtils;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.LoginHelper;
import com.nd.rmpersonal.utils.ActivityStack;
import com.nd.rmpersonal.utils.ToastUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;

/**
 * 注册线程
 */
class RegisterThread extends Thread {
	final RegisterClickListener clickListener;

	RegisterThread(RegisterClickListener clickListener) {
		super();
		this.clickListener = clickListener;
	}

	@Override
	public void run() {
		String phone = clickListener.activity.phoneEdit.getText().toString().trim();
		String password = clickListener.activity.pwdEdit.getText().toString().trim();
		String authCode = clickListener.activity.autoCodeEdit.getText().toString().trim();

		try {
			// Only a non-null result counts as success; a null result ends the thread with no
			// message.
			if (UCManager.getInstance().registeUser(phone,
					password, authCode, "rm", null) != null) {
				// Steps run in order: sign in, save the account, toast, close through ActivityStack,
				// run the post-login step, then finish this screen.
				UCManager.getInstance().login(phone, password, "rm");
				clickListener.activity.saveAccount(phone, password);
				ToastUtil.toastCenter(clickListener.activity.getString(R.string.register_success),
						R.drawable.login_smileface);
				ActivityStack.getInstance().closeActivity();
				LoginHelper.afterLoginSuccess(clickListener.activity.context);
				clickListener.activity.finish();
			}
		} catch (AccountException e) {
			// A null or empty message falls back to the registration error string.
			String err = e.getErrorMessage();
			ToastUtil.toastCenter(
					TextUtils.isEmpty(err) ? clickListener.activity.getResources().getString(
							R.string.register_error_tip) : err, R.drawable.login_submit_fail);
		}
	}

}
