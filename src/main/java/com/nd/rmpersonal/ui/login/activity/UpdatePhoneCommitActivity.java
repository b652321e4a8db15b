/*
 * Screen where the signed-in user enters a new phone number, requests an SMS code and commits the
 * change. initViews looks up the views, and loadData attaches listener classes to them. The
 * methods below hold the validation, the SMS request and the commit-button state. Calls to the
 * account service run on UpdateMobileSmsCodeThread and UpdateMobileThread. Countdown changes are
 * posted as StartCountdownTask and ResetCountdownTask. saveAccount and clearAccount update the
 * user name and user id stored in AccountPrefs.
 */
package com.nd.rmpersonal.ui.login.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;
import com.nd.rmpersonal.ui.common.widget.ConfirmDialog;
import com.nd.rmpersonal.ui.event.base.EventBaseActivity;
import com.nd.rmpersonal.ui.login.account.AccountPrefs;
import com.nd.rmpersonal.utils.TelephoneUtil;
import com.nd.rmpersonal.ui.login.widget.LoginAccount;
import com.nd.rmpersonal.ui.login.widget.TimerTextView;
import com.nd.rmpersonal.utils.CommonUtils;
import com.nd.rmpersonal.utils.ToastUtil;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;

/**
 * 
 * 修改手机号码信息
 */
public class UpdatePhoneCommitActivity extends EventBaseActivity {

	/**
	 * Starts this screen with an explicit intent that carries no extras.
	 */
	public static void launch(Context context) {
		Intent intent = new Intent(context, UpdatePhoneCommitActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Set to this activity in initViews and used for network checks and for AccountPrefs.
	 */
	Context context;
	private CommonTitleBar titleBar;
	// 请输入新手机号码
	EditText phoneEdit;
	// 请输入验证码
	EditText codeEdit;
	// 发送验证码
	TimerTextView sendCodeButton;
	// 删除新手机号码
	ImageView phoneClearIcon;
	// 删除验证码
	ImageView codeClearIcon;
	// 提交按钮框
	private Button commitButton;
	// 修改手机号码的确认框
	ConfirmDialog confirmDialog;
	// 当前正在执行的修改手机号码线程
	private UpdateMobileThread updateMobileThread;

	@Override
	protected void initViews() {
		// loadData and bindEvents dereference the fields assigned here, so they depend on
		// initViews having run first.
		context = UpdatePhoneCommitActivity.this;

		titleBar = (CommonTitleBar) findViewById(R.id.title_update_phone_commit_info);
		phoneEdit = (EditText) findViewById(R.id.update_new_phone_et);
		codeEdit = (EditText) findViewById(R.id.update_phone_auto_code_et);
		sendCodeButton = (TimerTextView) findViewById(R.id.update_phone_auto_code_tv);
		phoneClearIcon = (ImageView) findViewById(R.id.update_new_phone_clear_iv);
		codeClearIcon = (ImageView) findViewById(R.id.update_phone_auto_code_clear_iv);

		commitButton = (Button) findViewById(R.id.update_phone_commit_btn);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// onDestroy runs on the UI thread, so runOnUiThread executes ResetCountdownTask
		// immediately instead of queuing it.
		runOnUiThread(new ResetCountdownTask(this));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_update_phone_commit;
	}

	@Override
	protected void loadData() {
		// 标题处理
		titleBar.registerTitleBarCallback(new CommitBackListener(this));

		// 重新获取验证码处理
		sendCodeButton.setOnClickListener(new ResendCodeClickListener(this));

		// 提交新手机号码处理
		commitButton.setOnClickListener(new CommitClickListener(this));
		// 新手机号码输入框变化监听器
		phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));

		// 清除新手机号码输入框内的数据处理
		phoneClearIcon.setOnClickListener(new ClearNewPhoneClickListener(this));

		// 验证码输入框变化监听
		codeEdit.addTextChangedListener(new CodeTextWatcher(this));

		// 清除验证码输入框内的数据处理
		codeClearIcon.setOnClickListener(new ClearCodeClickListener(this));
	}

	/**
	 * 创建修改自己手机号码的确认弹出框
	 */
	final void showConfirmDialog() {
		String showText = getResources().getString(
				R.string.update_phone_commit_content);
		// Each call builds a new dialog and replaces the confirmDialog field. The two button
		// labels are literal strings, not resources.
		confirmDialog = new ConfirmDialog(UpdatePhoneCommitActivity.this,
				showText, "取消", "确认修改", R.style.common_dialog_style);
		confirmDialog.setOnClickListener(new ConfirmDialogListener(this));
		confirmDialog.show();

	}

	/**
	 * 检查手机号码&验证码信息是否合法;合法&&可以提交
	 */
	final void checkAndCommit() {
		// Checks run in order: network, empty phone, number format, empty code. The first failure
		// ends the method with a toast.
		if (!CommonUtils.JudgeNetWorkStatus(context)) {
			ToastUtil.toastCenter(getString(R.string.network_not_available));
		} else {
			String bindphone = phoneEdit.getText().toString().trim();
			if (TextUtils.isEmpty(bindphone)) {
				ToastUtil.toastCenter(getString(R.string.register_phone_empty_tip));
			} else if (!TelephoneUtil.isMobileNum(bindphone)) {
				ToastUtil.toastCenter(getString(R.string.register_phone_err_tip));
			} else if (TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
				ToastUtil.toastCenter(getString(R.string.register_auto_code_empty_tip));
			} else {
				// A tap that passes the checks starts a background thread unless one is still running.
				if (updateMobileThread == null || !updateMobileThread.isAlive()) {
					// The field keeps the latest thread so the next tap can check isAlive on it.
					updateMobileThread = new UpdateMobileThread(this);
					updateMobileThread.start();
				}
			}
		}
	}

	@Override
	protected void bindEvents() {
		titleBar.showEditButton(true);
		titleBar.setTitle(getResources().getString(R.string.update_phone_activity_title));
		// 两个清除按钮都不可见
		phoneClearIcon.setVisibility(View.INVISIBLE);
		codeClearIcon.setVisibility(View.INVISIBLE);
	}

	/**
	 * 删除本地保存的当前用户名对应的用户ID
	 */
	final void clearAccount() {
		// Reads the current user name and deletes that name's stored user id.
		AccountPrefs accountPrefs = new AccountPrefs(context);
		accountPrefs.deleteUserIdByUserName(accountPrefs.getCurrUserName());
	}

	/**
	 * 本地保存新手机号作为用户名
	 * 
	 * @param userName
	 *            界面输入的用户名
	 */
	void saveAccount(String userName) {
		AccountPrefs accountPrefs = new AccountPrefs(context);
		// Only the user name and last user name change; the rest of the stored account data is
		// saved back as read.
		LoginAccount loginAccount = accountPrefs.getAccountData();
		loginAccount.setUsername(userName);
		loginAccount.setLastusername(userName);
		accountPrefs.saveAccountData(loginAccount);
		CurrentUser user = UCManager.getInstance().getCurrentUser();
		// With no current user, the id stays empty and the new name is saved with an empty id.
		// Otherwise getUid is appended to the empty string to form the text id.
		String uid = "";
		if (null != user) {
			uid += user.getUser().getUid();
		}
		accountPrefs.saveCurUserIdToSP(userName, uid);
	}

	/**
	 * 请求发送验证码
	 */
	final void requestSmsCode() {
		// Disabling first blocks repeat taps while the checks run. Each failing branch restores
		// the blue background and re-enables the button.
		sendCodeButton.setEnabled(false);
		if (!CommonUtils.JudgeNetWorkStatus(context)) {
			ToastUtil.toastCenter(getString(R.string.network_not_available));
			sendCodeButton.setBackgroundResource(R.drawable.common_btn_blue_bg);
			sendCodeButton.setEnabled(true);
		} else {
			String phone = phoneEdit.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				ToastUtil.toastCenter(getString(R.string.register_phone_empty_tip));
				sendCodeButton.setBackgroundResource(R.drawable.common_btn_blue_bg);
				sendCodeButton.setEnabled(true);
			} else if (!TelephoneUtil.isMobileNum(phone)) {
				ToastUtil.toastCenter(getString(R.string.register_phone_err_tip));
				sendCodeButton.setBackgroundResource(R.drawable.common_btn_blue_bg);
				sendCodeButton.setEnabled(true);
			} else {
				// On success the button stays disabled here. StartCountdownTask is posted before
				// the SMS thread starts.
				runOnUiThread(new StartCountdownTask(this));
				new UpdateMobileSmsCodeThread(this).start();
			}
		}
	}

	/**
	 * 用户输入是否为空优先处理提交按钮
	 */
	final void updateCommitButton() {
		// The checks use untrimmed text, so a field holding only spaces enables the button, and
		// checkAndCommit then rejects it after trimming.
		if (phoneEdit == null || TextUtils.isEmpty(phoneEdit.getText())) {
			commitButton.setEnabled(false);
		} else if (codeEdit == null || TextUtils.isEmpty(codeEdit.getText())) {
			commitButton.setEnabled(false);
		} else {
			commitButton.setEnabled(true);
		}
	}
}
