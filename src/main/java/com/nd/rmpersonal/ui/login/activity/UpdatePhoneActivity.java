/*
 * Runs the first step of changing the phone number: it shows the stored phone number and avatar
 * and asks for the old login password. The clear, verify and visibility controls are wired to
 * listener objects built with this activity. loadAccount keeps the stored password in a
 * package-private field, and updateButtonState enables the verify button only while the
 * old-password field has text.
 */
package com.nd.rmpersonal.ui.login.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.cloudstorage.ImageLoaderManager;
import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;
import com.nd.rmpersonal.ui.event.base.EventBaseActivity;
import com.nd.rmpersonal.ui.login.account.AccountPrefs;
import com.nd.rmpersonal.ui.login.widget.LoginAccount;

/**
 * 修改手机号验证旧登录密码
 */
public class UpdatePhoneActivity extends EventBaseActivity {
    
    Context activityContext;
	
	private CommonTitleBar updatePhoneTitleBar;

	ImageView pwdVisibleIv;

	/**
	 * Loaded from the stored account in bindEvents and placed into the current-number text.
	 */
	private String phone;

	ImageView pwdClearIv;

	EditText oldPwdEdit;

	/**
	 * Starts at 1 and is not read in this class; only the listeners can use it.
	 */
	int state = 1;

	private Button updateButton;

	private TextView currentNumberTv;

	/**
	 * The stored password, loaded by loadAccount and left package-private for the listeners.
	 */
	String password;

	private ImageView headerIv;
	
	public static void launch(Context context) {
		Intent intent = new Intent(context, UpdatePhoneActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void initViews() {
		activityContext = this;
		updatePhoneTitleBar = (CommonTitleBar) findViewById(R.id.title_update_phone_info);
		currentNumberTv = (TextView) findViewById(R.id.update_phone_current_number_tv);
		oldPwdEdit = (EditText) findViewById(R.id.update_phone_old_pwd_et);
		pwdClearIv = (ImageView) findViewById(R.id.pwd_clear_iv);
		headerIv = (ImageView) findViewById(R.id.update_phone_header_iv);
		updateButton = (Button) findViewById(R.id.update_phone_btn);
		pwdVisibleIv = (ImageView) findViewById(R.id.pwd_visibleset_iv);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_update_phone;
	}

	@Override
	protected void loadData() {
		updatePhoneTitleBar
				.registerTitleBarCallback(new UpdatePhoneBackListener(this));
		pwdClearIv
				.setOnClickListener(new ClearOldPwdClickListener(this));
		updateButton
				.setOnClickListener(new VerifyPasswordClickListener(this));

		oldPwdEdit.addTextChangedListener(new UpdatePhonePwdWatcher(this));

		pwdVisibleIv.setOnClickListener(new OldPwdToggleClickListener(
				this));

	}

	@Override
	protected void bindEvents() {
		updatePhoneTitleBar.showEditButton(true);
		updatePhoneTitleBar.setTitle(getResources().getString(
				R.string.update_phone_activity_title));
		// Must run before the tip is built, otherwise phone is still null when it is formatted.
		loadAccount(activityContext);
		String tips = "" + String.format(getResources().getString(R.string.update_phone_current_number), phone);
		currentNumberTv.setText(tips);
		// The password field starts empty, so its clear icon starts hidden.
		pwdClearIv.setVisibility(View.INVISIBLE);
		
		String headerPath = getHeaderPath();
		// The image view is tagged with its header path before the avatar loads with 100.
		headerIv.setTag(headerPath);
		
		//设置头像
        ImageLoaderManager.getInstance(activityContext).displayAvatar(headerPath, headerIv, 100);
	}
	
    private String getHeaderPath() {
        AccountPrefs accountPrefs = new AccountPrefs(activityContext);
        return accountPrefs.getHeaderPath();
    }

    /**
     * Reads the stored account without a null check, so a stored account must exist when this
     * screen opens.
     */
    private void loadAccount(Context context) {
        AccountPrefs accountPrefs = new AccountPrefs(context);
        LoginAccount loginAccount = accountPrefs.getAccountData();
        phone = loginAccount.getUsername();
        password = loginAccount.getPwd();
    }

	/**
	 * The null check covers calls made before initViews has found the field; the button is enabled
	 * exactly when the old password has text.
	 */
	final void updateButtonState() {
		if (oldPwdEdit == null
				|| TextUtils.isEmpty(oldPwdEdit.getText())) {
			updateButton.setEnabled(false);
		} else {
			updateButton.setEnabled(true);
		}
	}

}
