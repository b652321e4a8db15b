/*
 * Runs the phone-number registration screen. It wires the phone, SMS-code and password fields,
 * their clear icons, a password visibility icon, an agreement check icon and a commit button to
 * listener objects. Each listener is built with this activity, so it can reach the package-private
 * fields and methods. requestAuthCode checks the network and the phone number before it starts the
 * countdown and the SMS thread. updateCommitEnabled enables commit only while all three fields
 * hold text. onDestroy resets the shared state and flag fields and stops the countdown.
 */
package com.nd.rmpersonal.ui.login.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;
import com.nd.rmpersonal.ui.event.base.EventBaseActivity;
import com.nd.rmpersonal.ui.login.account.AccountPrefs;
import com.nd.rmpersonal.utils.TelephoneUtil;
import com.nd.rmpersonal.ui.login.widget.LoginAccount;
import com.nd.rmpersonal.ui.login.widget.TimerTextView;
import com.nd.rmpersonal.utils.CommonUtils;
import com.nd.rmpersonal.utils.ToastUtil;

/**
 * 注册
 * 
 */
public class ReigsterActivity extends EventBaseActivity {
    
    /**
     * Set to this activity in initViews; AccountPrefs and the network check read it, so they
     * cannot be used before initViews runs.
     */
    Context activityContext;
	
	private CommonTitleBar registerTitleBar;

	ImageView pwdVisibleIv;

	TimerTextView autoCodeTimer;

	EditText phoneEdit;

	ImageView phoneClearIv;

	ImageView autoCodeClearIv;

	EditText autoCodeEdit;

	ImageView pwdClearIv;

	EditText pwdEdit;

	/**
	 * Starts at 1 and onDestroy puts it back to 1; nothing in this class reads it, so its meaning
	 * lies with the listeners that share the activity.
	 */
	int state = 1;

	/**
	 * Starts true and onDestroy resets it to true; like state, only the listeners can read it.
	 */
	boolean flag = true;

	private TextView copyrightText;

	ImageView copyrightCheckIv;

	private Button commitButton;

	/**
	 * The intent carries no extras and no FLAG_ACTIVITY_NEW_TASK, so callers should pass an
	 * Activity context.
	 */
	public static void launch(Context context) {
		Intent intent = new Intent(context, ReigsterActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void initViews() {
		// Must be assigned before any method that builds AccountPrefs or checks the network.
		activityContext = this;
		registerTitleBar = (CommonTitleBar) findViewById(R.id.title_register_info);
		copyrightText = (TextView) findViewById(R.id.account_registered_tv);
		phoneEdit = (EditText) findViewById(R.id.register_phone_et);
		pwdEdit = (EditText) findViewById(R.id.register_pwd_et);
		autoCodeEdit = (EditText) findViewById(R.id.register_auto_code_et);
		pwdVisibleIv = (ImageView) findViewById(R.id.pwd_visibleset_iv);
		autoCodeTimer = (TimerTextView) findViewById(R.id.register_auto_code_tv);
		phoneClearIv = (ImageView) findViewById(R.id.register_phone_clear_iv);
		autoCodeClearIv = (ImageView) findViewById(R.id.register_auto_code_clear_iv);
		pwdClearIv = (ImageView) findViewById(R.id.register_pwd_clear_iv);
		copyrightCheckIv = (ImageView) findViewById(R.id.account_registered_copyright_check_iv);
		commitButton = (Button) findViewById(R.id.register_commit_btn);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		state = 1;
		flag = true;

		// onDestroy runs on the UI thread, so runOnUiThread stops the countdown at once rather
		// than queueing it.
		runOnUiThread(new RegisterStopTimerRunnable(this));

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_reigster;
	}

	@Override
	protected void loadData() {
		// Every listener gets this activity rather than a view, so it can read the fields and call
		// requestAuthCode, saveAccount and updateCommitEnabled.
		registerTitleBar.registerTitleBarCallback(new RegisterTitleBarListener(this));
		pwdVisibleIv.setOnKeyListener(new HideKeyboardOnKeyListener(this));

		pwdVisibleIv.setOnClickListener(new RegisterPwdToggleListener(this));

		copyrightCheckIv.setOnClickListener(new AgreementCheckListener(this));
		commitButton.setOnClickListener(new RegisterClickListener(this));
		autoCodeTimer.setOnClickListener(new RequestAuthCodeClickListener(this));

		phoneEdit.addTextChangedListener(new RegisterPhoneWatcher(this));
		phoneClearIv
				.setOnClickListener(new ClearRegisterPhoneListener(this));

		autoCodeEdit.addTextChangedListener(new RegisterAutoCodeWatcher(this));
		autoCodeClearIv.setOnClickListener(new ClearRegisterCodeListener(
				this));

		pwdEdit.addTextChangedListener(new RegisterPwdWatcher(this));

		pwdClearIv
				.setOnClickListener(new ClearRegisterPwdListener(this));

		copyrightText.setOnClickListener(new CopyRightClickListener(this));

	}

	@Override
	protected void bindEvents() {
		registerTitleBar.showEditButton(true);
		registerTitleBar.setTitle(getResources().getString(
				R.string.register_activity_title));

		String copyright = getResources().getString(
				R.string.register_rm_copyright_text);

		// The clickable part of the agreement text only reacts to taps because of the
		// LinkMovementMethod set on the next line.
		copyrightText.setText(buildCopyrightSpan(copyright));
		copyrightText.setMovementMethod(LinkMovementMethod.getInstance());
	}

	final void requestAuthCode() {
		// The code button is disabled before any check, so repeated taps cannot start a second
		// request. Each rejecting branch restores the blue background and enables it again.
		autoCodeTimer.setEnabled(false);

		if (!CommonUtils.JudgeNetWorkStatus(activityContext)) {

			ToastUtil.toastCenter(getString(R.string.network_not_available));

			autoCodeTimer.setBackgroundResource(R.drawable.common_btn_blue_bg);
			autoCodeTimer.setEnabled(true);

		} else {

			// Trimming makes input of only spaces count as empty, so it gets the empty-phone tip
			// rather than the format tip.
			String phone = phoneEdit.getText().toString().trim();

			if (TextUtils.isEmpty(phone)) {

				ToastUtil.toastCenter(getString(R.string.register_phone_empty_tip));

				autoCodeTimer.setBackgroundResource(R.drawable.common_btn_blue_bg);
				autoCodeTimer.setEnabled(true);

			} else if (!TelephoneUtil.isMobileNum(phone)) {

				ToastUtil.toastCenter(getString(R.string.register_phone_err_tip));

				autoCodeTimer.setBackgroundResource(R.drawable.common_btn_blue_bg);
				autoCodeTimer.setEnabled(true);

			} else {

				// The countdown starts on the UI thread, while the SMS request runs on its own
				// thread so the UI thread is not held up.
				runOnUiThread(new RegisterStartTimerRunnable(this));
				(new RegisterSmsCodeThread(this)).start();

			}

		}

	}

	/**
	 * The phone number is stored both as the username and as the last username, together with the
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
	 * Adapts a plain View.OnClickListener to a ClickableSpan, so an ordinary listener can handle
	 * taps on a text range.
	 */
	class ClickableSpanWrapper extends ClickableSpan implements
			View.OnClickListener {
		private final View.OnClickListener listener;

		public ClickableSpanWrapper(View.OnClickListener listener) {
			this.listener = listener;
		}

		@Override
		public void onClick(View widget) {
			listener.onClick(widget);
		}

	}

	/**
	 * Colours the rm_copyright_text substring of the full sentence and makes it clickable. For
	 * example, with "Read the Terms" and "Terms", start is 9 and end is 14. If the substring is
	 * missing, start is -1 and end is 4, so the text comes back unstyled.
	 */
	private SpannableStringBuilder buildCopyrightSpan(String copyright) {
		int start = 0;
		int end = 0;
		View.OnClickListener listener = new RegisterEmptyClickListener(this);

		String findText = getResources().getString(R.string.rm_copyright_text);
		start = copyright.indexOf(findText);
		end = findText.length() + start;

		SpannableStringBuilder ssb = new SpannableStringBuilder(copyright);
		ForegroundColorSpan fcs = new ForegroundColorSpan(getResources()
				.getColor(
						R.color.register_copyright_color));

		// 找不到版权文字时不设置区间
		if (end < 0 || start < 0 || end <= start || end > ssb.length()) {
			return ssb;
		}
		// With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either edge of the range does not take
		// the click or colour.
		ssb.setSpan(new ClickableSpanWrapper(listener), start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(fcs, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ssb;

	}

	/**
	 * The null checks cover calls made before initViews has found the edits. commitButton itself
	 * is not checked, so it must already be set.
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
		commitButton.setEnabled(true);
	}

}
