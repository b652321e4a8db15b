/*
 * Runs the reset-password screen. It has phone, SMS-code, new-password and confirm-password
 * fields, each with a clear icon, plus two visibility icons, a code timer and a commit button, all
 * wired to listener objects built with this activity. An optional "extra_content_title" extra
 * replaces the title and decides isFromLogin. requestAuthCode checks the network and the phone
 * number before it starts the countdown and the SMS thread. bindEvents prepares a loading dialog
 * and reads the current user name; onDestroy dismisses the dialog and stops the countdown.
 */
package com.nd.rmpersonal.ui.login.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;
import com.nd.rmpersonal.ui.event.base.EventBaseActivity;
import com.nd.rmpersonal.ui.login.account.AccountPrefs;
import com.nd.rmpersonal.utils.TelephoneUtil;
import com.nd.rmpersonal.ui.login.widget.LoadingDialog;
import com.nd.rmpersonal.ui.login.widget.LoginAccount;
import com.nd.rmpersonal.ui.login.widget.TimerTextView;
import com.nd.rmpersonal.utils.CommonUtils;
import com.nd.rmpersonal.utils.ToastUtil;

/**
 * 找回密码
 */
public class RetrievePwdActivity extends EventBaseActivity {

    /**
     * Set in initViews; initProgressDialog and AccountPrefs depend on it, so neither can run
     * before initViews.
     */
    Context activityContext;
    
	private CommonTitleBar retrievePwdTitleBar;
	
	private LinearLayout rootLayout;

	ImageView pwdVisibleIv;

	TimerTextView autoCodeTimer;

	EditText phoneEdit;

	ImageView phoneClearIv;

	ImageView autoCodeClearIv;

	EditText autoCodeEdit;

	ImageView pwdClearIv;

	EditText pwdEdit;

	/**
	 * Starts at 1 and onDestroy resets it to 1; only the listeners can read it.
	 */
	int state = 1;

	/**
	 * Unlike the registration screen's flag, this one is an int, starting at 1 and reset to 1.
	 */
	int flag = 1;

	private Button commitButton;

	/**
	 * Starts as an empty string and is replaced in bindEvents by the user name stored in
	 * AccountPrefs.
	 */
	String currentUserName = "";

	/**
	 * True only when the screen was opened without a title extra.
	 */
	boolean isFromLogin = false;

	/**
	 * Created lazily by initProgressDialog, and set back to null after onDestroy dismisses it.
	 */
	LoadingDialog progressDialog;
	
	ImageView confirmVisibleIv;
	
	EditText confirmPwdEdit;
	ImageView newPwdClearIv;
	ImageView confirmClearIv;

	public static void launch(Context context) {
		Intent intent = new Intent(context, RetrievePwdActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * An empty or null title is not added, so the screen treats that launch exactly like
	 * launch(context) and sets isFromLogin to true.
	 */
	public static void launch(Context context,String contentTitle) {
		Intent intent = new Intent(context, RetrievePwdActivity.class);
		if (!TextUtils.isEmpty(contentTitle)) {
			intent.putExtra("extra_content_title", contentTitle);
        }
		context.startActivity(intent);
	}

	@Override
	protected void initViews() {
		activityContext = this;
		retrievePwdTitleBar = (CommonTitleBar) findViewById(R.id.title_retrieve_pwd_info);
		// The default title is set first and is replaced only when the extra exists. For example,
		// launch(ctx, "X") shows "X" with isFromLogin false, while launch(ctx) shows the default
		// with isFromLogin true.
		retrievePwdTitleBar.setTitle(getString(R.string.retrieve_pwd_activity_title));
		
		String contentTitle = getIntent().getStringExtra("extra_content_title");
		if (!TextUtils.isEmpty(contentTitle)) {
			retrievePwdTitleBar.setTitle(contentTitle);
			isFromLogin = false;
		} else {
			isFromLogin = true;
		}

		retrievePwdTitleBar.showEditButton(true);
		
		phoneEdit = (EditText) findViewById(R.id.retrieve_pwd_phone_et);
		autoCodeEdit = (EditText) findViewById(R.id.retrieve_pwd_auto_code_et);
		pwdEdit = (EditText) findViewById(R.id.retrieve_pwd_et);
		confirmPwdEdit = (EditText) findViewById(R.id.retrieve_confirm_pwd_et);
		
		pwdVisibleIv = (ImageView) findViewById(R.id.retrieve_pwd_visibleset_iv);
		confirmVisibleIv = (ImageView) findViewById(R.id.retrieve_confirm_pwd_visibleset_iv);
		autoCodeTimer = (TimerTextView) findViewById(R.id.retrieve_pwd_auto_code_tv);
		phoneClearIv = (ImageView) findViewById(R.id.retrieve_pwd_phone_clear_iv);
		autoCodeClearIv = (ImageView) findViewById(R.id.retrieve_pwd_auto_code_clear_iv);
		newPwdClearIv = (ImageView) findViewById(R.id.retrieve_new_pwd_clear_iv);
		confirmClearIv = (ImageView) findViewById(R.id.retrieve_confirm_pwd_clear_iv);
		commitButton = (Button) findViewById(R.id.retrieve_pwd_commit_btn);
		rootLayout = (LinearLayout) findViewById(R.id.retrieve_root_ll);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		state = 1;
		flag = 1;
		
		// The dialog is dismissed only when it is showing; a dialog that exists but is hidden
		// keeps its reference.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		runOnUiThread(new StopTimerRunnable(this));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_retrieve_pwd;
	}

	@Override
	protected void loadData() {
		retrievePwdTitleBar.registerTitleBarCallback(new RetrievePwdTitleBarListener(this));
		
		autoCodeTimer.setOnClickListener(new RetrievePwdActionListener(this));
		pwdVisibleIv.setOnClickListener(new RetrieveNewPwdToggleListener(this));
		confirmVisibleIv.setOnClickListener(new RetrieveConfirmPwdToggleListener(this));
		
		commitButton
				.setOnClickListener(new ResetPwdClickListener(this));

		phoneEdit.addTextChangedListener(new RetrievePhoneWatcher(this));
		phoneClearIv
				.setOnClickListener(new ClearAccountClickListener(this));

		autoCodeEdit.addTextChangedListener(new RetrieveAutoCodeWatcher(this));
		autoCodeClearIv
				.setOnClickListener(new ClearRetrieveCodeListener(this));

		pwdEdit.addTextChangedListener(new RetrieveNewPwdWatcher(this));
		newPwdClearIv
				.setOnClickListener(new ClearRetrieveNewPwdListener(this));
		
		confirmPwdEdit.addTextChangedListener(new RetrieveConfirmPwdWatcher(this));
		confirmClearIv
				.setOnClickListener(new ClearRetrieveConfirmPwdListener(this));

	}

	@Override
	protected void bindEvents() {
		// initProgressDialog builds the dialog with activityContext, so initViews must have run
		// first.
		initProgressDialog();
		currentUserName = getCurrentUserName(activityContext);
	}

	private void initProgressDialog() {

		// Only the first call creates the dialog. Later calls only apply
		// setCanceledOnTouchOutside(false) again, which stops touches outside the dialog from
		// closing it.
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(activityContext, "");
			progressDialog.setTipeLlValid(false);
		}
		progressDialog.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * Stores the phone number as both the username and the last username, together with the
	 * password.
	 */
	final void saveAccount(String phone, String pwd) {
        AccountPrefs accountPrefs = new AccountPrefs(activityContext);
        LoginAccount loginAccount = new LoginAccount();
        loginAccount.setUsername(phone);
        loginAccount.setPwd(pwd);
        loginAccount.setLastusername(phone);
        accountPrefs.saveAccountData(loginAccount);
    }
	
	/**
	 * Only emptiness is checked here, so a confirmation that differs from the new password still
	 * enables the button.
	 */
	final void updateCommitEnabled() {
		if (phoneEdit == null || TextUtils.isEmpty(phoneEdit.getText())) {
			commitButton.setEnabled(false);
			return;
		}
		if (pwdEdit == null || TextUtils.isEmpty(pwdEdit.getText())) {
			commitButton.setEnabled(false);
			return;
		}
		if (autoCodeEdit == null
				|| TextUtils
						.isEmpty(autoCodeEdit.getText())) {
			commitButton.setEnabled(false);
			return;
		}
		
		if (confirmPwdEdit == null
				|| TextUtils
						.isEmpty(confirmPwdEdit.getText())) {
			commitButton.setEnabled(false);
			return;
		}
		commitButton.setEnabled(true);
	}
	
	/**
	 * Follows the same path as registration and reuses its phone tip strings. The button is
	 * disabled first, and every rejecting branch restores the blue background and enables it
	 * again.
	 */
	final void requestAuthCode() {
		autoCodeTimer.setEnabled(false);

		if (!CommonUtils.JudgeNetWorkStatus(activityContext)) {

			ToastUtil.toastCenter(getString(R.string.network_not_available));

			autoCodeTimer
					.setBackgroundResource(R.drawable.common_btn_blue_bg);
			autoCodeTimer.setEnabled(true);

		} else {

			// Trimming makes a phone entry made only of spaces count as empty.
			String phone = phoneEdit.getText().toString().trim();

			if (TextUtils.isEmpty(phone)) {

				ToastUtil.toastCenter(getString(R.string.register_phone_empty_tip));

				autoCodeTimer
						.setBackgroundResource(R.drawable.common_btn_blue_bg);
				autoCodeTimer.setEnabled(true);

			} else if (!TelephoneUtil.isMobileNum(phone)) {

				ToastUtil.toastCenter(getString(R.string.register_phone_err_tip));

				autoCodeTimer
						.setBackgroundResource(R.drawable.common_btn_blue_bg);
				autoCodeTimer.setEnabled(true);

			} else {

				// The countdown starts on the UI thread, and the SMS request runs on a separate
				// thread.
				runOnUiThread(new StartTimerRunnable(this));
				(new SendSmsCodeThread(this)).start();

			}
		}
	}
	
	private String getCurrentUserName(Context context) {
        AccountPrefs accountPrefs = new AccountPrefs(context);
        return accountPrefs.getCurrUserName();
    }

}
