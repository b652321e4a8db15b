/*
 * Runs the login screen for a returning user whose phone number is already stored. It shows that
 * username and avatar and asks only for the password. The clear, change-account, forgot-password,
 * visibility, login and register controls are wired to listener objects built with this activity.
 * Those listeners can use updateLoginButtonState and the AccountPrefs helpers that save the
 * account, the current user id and the gesture-change flag. Pressing back twice within three
 * seconds exits the app.
 */
package com.nd.rmpersonal.ui.login.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.cloudstorage.ImageLoaderManager;
import com.nd.rmpersonal.ui.event.base.EventBaseActivity;
import com.nd.rmpersonal.ui.login.account.AccountPrefs;
import com.nd.rmpersonal.ui.login.widget.LoginAccount;
import com.nd.rmpersonal.utils.ToastUtil;

/**
 * 非第一次登陆界面提示
 */
public class UnFristLoginActivity extends EventBaseActivity {

    Context activityContext;
    
	/**
	 * Starts at 0, so the first back press is always far more than 3000 ms after it and shows the
	 * exit toast.
	 */
	private long lastBackTime = 0;

	/**
	 * Starts at 1 and is not read in this class; only the listeners can use it.
	 */
	int state = 1;

	private TextView phoneTv;

	private TextView changeAccountTv;

	ImageView pwdVisibleIv;

	ImageView pwdClearIv;

	EditText pwdEdit;

	private Button loginButton;

	private TextView forgetPwdTv;

	/**
	 * Filled by loadUsername in bindEvents; it is shown in phoneTv and used to look up the avatar.
	 */
	String username;

	private TextView registerTv;

	private ImageView headerIv;

	public static void launch(Context context) {
		Intent intent = new Intent(context, UnFristLoginActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void initViews() {
		activityContext = this;
		phoneTv = (TextView) findViewById(R.id.unfirst_login_phone_tv);
		pwdEdit = (EditText) findViewById(R.id.unfirst_login_pwd_et);
		changeAccountTv = (TextView) findViewById(R.id.unfrist_login_change_account_tv);
		forgetPwdTv = (TextView) findViewById(R.id.unfrist_login_forget_password_tv);
		loginButton = (Button) findViewById(R.id.unfrist_login_btn);
		registerTv = (TextView) findViewById(R.id.unfrist_register_btn);
		pwdClearIv = (ImageView) findViewById(R.id.pwd_clear_iv);
		pwdVisibleIv = (ImageView) findViewById(R.id.pwd_visibleset_iv);
		headerIv = (ImageView) findViewById(R.id.unfirst_login_header_iv);
		registerTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_un_first_login;
	}

	@Override
	protected void loadData() {
		pwdClearIv
				.setOnClickListener(new UnFirstLoginClearPwdClickListener(this));
		changeAccountTv.setOnClickListener(new LoginRedirectClickListener(
				this));
		forgetPwdTv.setOnClickListener(new RetrievePwdClickListener(this));

		pwdEdit.addTextChangedListener(new UnFirstPwdWatcher(this));

		pwdVisibleIv.setOnClickListener(new TogglePasswordClickListener(
				this));
		loginButton
				.setOnClickListener(new UnFirstLoginClickListener(this));
		registerTv.setOnClickListener(new UnFirstLoginRegisterClickListener(this));

	}

	@Override
	protected void bindEvents() {
		// loadUsername must run before username is shown and passed to loadAvatar. It reads the
		// stored account without a null check, so a stored account must exist.
		loadUsername(activityContext);
		phoneTv.setText(username);
		// The password field starts empty, so its clear icon starts hidden.
		pwdClearIv.setVisibility(View.INVISIBLE);
		forgetPwdTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		loadAvatar(username);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// For example, a press at 10000 ms shows the toast and records 10000. A press at 12500
			// ms is 2500 ms later, which is under 3000, so the app exits. A press at 14000 ms
			// instead would show the toast again.
			if ((System.currentTimeMillis() - lastBackTime) < 3000) {
				exitApp();
			} else {
				ToastUtil.toastCenter(getResources().getString(
						R.string.exit_app));
				lastBackTime = System.currentTimeMillis();
			}
		} else {
			// Only the back key is consumed here; all other keys go to the default handling.
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}
    

	/**
	 * The button is enabled first and disabled again when the password is empty, so it ends up
	 * enabled exactly when the field has text.
	 */
	final void updateLoginButtonState() {
		loginButton.setEnabled(true);
		if (pwdEdit == null || TextUtils.isEmpty(pwdEdit.getText())) {
			loginButton.setEnabled(false);
		}
	}
	
	/**
	 * The image view is tagged with the header path. When no user id is stored for this name, the
	 * small avatar loads from the path; otherwise it loads by user id with 80.
	 */
	private void loadAvatar(String username) {
        String userId = getUserIdByName(username);
        String filePath = getHeaderPath();
        headerIv.setTag(filePath);
        if (TextUtils.isEmpty(userId)) {
        	ImageLoaderManager.getInstance(activityContext).displayAvatarSmall(filePath, headerIv);
        } else {
        	ImageLoaderManager.getInstance(activityContext).displayAvatarByUserId(filePath, userId, headerIv, 80);
        }
    }
	
	private String getHeaderPath() {
        AccountPrefs accountPrefs = new AccountPrefs(activityContext);
        return accountPrefs.getHeaderPath();
    }
	
	private String getUserIdByName(String userName) {
        AccountPrefs sp = new AccountPrefs(activityContext);
		return sp.getUserIdByUserName(userName);
	}

	/**
	 * Stores the user id against the user name through AccountPrefs.
	 */
	final void saveCurUserId(String userId, String userName) {
		AccountPrefs sp = new AccountPrefs(activityContext);
		sp.saveCurUserIdToSP(userId, userName);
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
	
	private void loadUsername(Context context) {
        AccountPrefs accountPrefs = new AccountPrefs(context);
        LoginAccount loginAccount = accountPrefs.getAccountData();
        username = loginAccount.getUsername();
	}
	
	
	/**
	 * 获取手势密码修改用户改变标志
	 * 
	 * @return boolean
	 */
	final boolean getChangeLockPwd() {
		AccountPrefs accountPrefs = new AccountPrefs(activityContext);
		return accountPrefs.getUserChangeLockPwd();
	}

	/**
	 * 设置手势密码修改用户改变标志
	 */
	void setChangeLockPwd(boolean newIsChange) {
		AccountPrefs accountPrefs = new AccountPrefs(activityContext);
		accountPrefs.setUserChangeLockPwd(newIsChange);
	}

}
