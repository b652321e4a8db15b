/*
 * Validates the registration form on click. Only when every check passes does it start a
 * RegisterThread, which reads the fields again and calls the account service. The checks run in a
 * fixed order and stop at the first failure, which is shown as a centered toast.
 */
package com.nd.rmpersonal.ui.login.activity;

import android.view.View;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.utils.TelephoneUtil;
import com.nd.rmpersonal.utils.CommonUtils;
import com.nd.rmpersonal.utils.ToastUtil;

/**
 * 注册按钮点击事件
 */
class RegisterClickListener implements View.OnClickListener {
	final ReigsterActivity activity;

	RegisterClickListener(ReigsterActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The agreement flag is checked before the network, so a missing agreement is reported
		// even when the device is offline.
		if (!activity.flag) {
			ToastUtil.toastCenter(activity.getString(R.string.register_accept_agreement_tip));
		} else if (!CommonUtils.JudgeNetWorkStatus(activity.context)) {
			ToastUtil.toastCenter(activity.getString(R.string.network_not_available));
		} else {
			String phone = activity.phoneEdit.getText().toString().trim();
			if (!TelephoneUtil.isMobileNum(phone)) {
				ToastUtil.toastCenter(activity.getString(R.string.register_phone_err_tip));
			} else {
				String password = activity.pwdEdit.getText().toString().trim();
				// Length is measured after trim, so " 12345 " counts as 5 characters and is
				// rejected.
				if (password.length() < 6) {
					ToastUtil.toastCenter(activity.getString(R.string.register_small_pwd_tip));
				} else {
					// 开子线程验证输入服务器返回结果
					new RegisterThread(this).start();
				}
			}
		}
	}

}
