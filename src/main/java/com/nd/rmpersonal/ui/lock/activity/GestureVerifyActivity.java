/*
 * Checks the saved gesture password. On success it either logs in with the stored account or, in
 * reset mode, opens the gesture setup screen. bindEvents reads the launch extra into resetMode and
 * prepares the saved pattern, avatar and login dialog. onWindowFocusChanged builds the
 * GestureLockView with the saved pattern, and the view reports checkedSuccess or checkedFail. Five
 * failures in a row launch CountDownActivity, and the login dialog plus a dark mask stay up for at
 * least about 1500 ms, tracked through loggingIn and loginStartTime.
 */
package com.nd.rmpersonal.ui.lock.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.cloudstorage.ImageLoaderManager;
import com.nd.rmpersonal.ui.event.base.EventBaseActivity;
import com.nd.rmpersonal.ui.lock.widget.GestureLockCallbacks.GestureInputCallback;
import com.nd.rmpersonal.ui.lock.widget.GestureLockView;
import com.nd.rmpersonal.ui.login.account.AccountPrefs;
import com.nd.rmpersonal.ui.login.activity.FristLoginActivity;
import com.nd.rmpersonal.ui.login.activity.LoginActivity;
import com.nd.rmpersonal.ui.login.activity.UnFristLoginActivity;
import com.nd.rmpersonal.ui.login.widget.LoadingDialog;
import com.nd.rmpersonal.ui.login.widget.LoginAccount;
import com.nd.rmpersonal.utils.ToastUtil;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;

/**
 * 验证手势密码
 */
public class GestureVerifyActivity extends EventBaseActivity {

	TextView tipView;
	private FrameLayout container;
	GestureLockView gestureView;
	private TextView changeAccountView;
	private TextView forgetView;
	private ImageView headerView;
	FrameLayout overlay;
	TextView maskView;
	
	Context activityContext;
	LoadingDialog loginDialog;

	/** 连续错误次数 */
	int errorCount = 0;
	/** 用户保存的手势 */
	private String savedPattern = "";
	/** 重置模式 */
	boolean resetMode = false;
	/** 记录开始登录的时间 */
	long loginStartTime = 0L;
	/** 正在登录 */
	boolean loggingIn = false;
	
	private int gestureWidth = 600;
	
	/**
	 * comeFrom travels as the goto_gesture_verify extra, and the value "reset_gesture" turns on
	 * reset mode.
	 */
	public static void launch(Context context, String comeFrom) {
		Intent intent = new Intent(context, GestureVerifyActivity.class);
		intent.putExtra("goto_gesture_verify", comeFrom);
		context.startActivity(intent);

	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_gesture_verify;
	}

	@Override
	protected void initViews() {
		activityContext = this;
		tipView = (TextView) this.findViewById(R.id.gesture_verify_tip_tv);
		container = (FrameLayout) this.findViewById(R.id.gesture_verify_container_fl);
		changeAccountView = (TextView) this.findViewById(R.id.gesture_change_account_tv);
		forgetView = (TextView) this.findViewById(R.id.forget_gesture_tv);
		headerView = (ImageView) this.findViewById(R.id.gesture_verify_header_iv);
		overlay = (FrameLayout) this.findViewById(R.id.gesture_verify_overlay_fl);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Read after layout, when the container has its real width; the gesture area is a square
		// of that width.
		gestureWidth = container.getWidth();
				
		// Rebuilt on every focus change, reading the saved pattern again for the current user.
		gestureView = new GestureLockView(this, gestureWidth, true, getSavedGesturePwd(), new GestureInputCallback() {
			@Override
			public void onGestureCodeInput(String code) {
			}

			//输对
			@Override
			public void checkedSuccess() {
				errorCount = 0;
				tipView.setVisibility(View.GONE);
				gestureView.clearDrawlineState(0L);
				
				if (resetMode) {
					//重置手势密码
					GestureEditActivity.launch(activityContext);
					finish();
					
				} else {//正常输入密码
					// The overlay and dialog are shown only when the dialog exists. The account
					// check and login run either way.
					if (activityContext != null && loginDialog != null) {
						showOverlay();
						
						loggingIn = true;
						loginStartTime = System.currentTimeMillis();
						loginDialog.show();
					}
					checkAccountAndLogin();
				}
			}

			//输错
			@Override
			public void checkedFail() {
				// A nonzero delay is passed here, whereas success passes 0.
				gestureView.clearDrawlineState(1300L);
				tipView.setVisibility(View.VISIBLE);
				
				// For example, failures 1 to 4 show 4, 3, 2 and 1 tries left. The fifth shows a
				// toast, opens CountDownActivity and resets errorCount to 0 without finishing this
				// screen.
				if (isErrorLimitReached()) {
					tipView.setText("");
					ToastUtil.toastCenter(getString(R.string.input_max_lock_error_pwd_count));
					CountDownActivity.launch(activityContext);
					errorCount = 0;
				} else {
					showRemainingTries();
				}
			}
		});

		gestureView.setParentView(container,gestureWidth, gestureWidth);
	}

	@Override
	protected void bindEvents() {
		checkComeFrom();
		
		savedPattern = getSavedGesturePwd();
		
		forgetView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 设置下划线
	
		loadAvatar(getCurrentUserName(activityContext));
		
		createLoginDialog();
	}
	
	final void showRemainingTries() {
		// Here errorCount is at most 4, because the limit check runs first, so at least one try is
		// always shown.
		int availableCount = 5 - errorCount;
		
		if (availableCount > 0) {
			String errorPwdTipString = getResources()
					.getString(R.string.input_gesture_error_pwd_tip);
			String format = String.format(errorPwdTipString, availableCount);
			tipView.setText(format);
		}
	}
	
	private void checkComeFrom() {
		String comeFrom = getIntent().getStringExtra(
				"goto_gesture_verify");
		// Any other value means a normal unlock followed by login.
		if (comeFrom.equals("reset_gesture")) {
			resetMode = true;
			Log.e("GestureVerifyActivity", "getComeFrom isResetPwd == true");
		} else {
			resetMode = false;
			Log.e("GestureVerifyActivity", "getComeFrom isResetPwd == false");
		}
	}
	
	@Override
	protected void loadData(){
		//忘记手势密码
		forgetView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tipView.setVisibility(View.GONE);
				
				// Stores the current resetMode as the change-lock flag before leaving for
				// UnFristLoginActivity.
				saveChangeLockPwd(resetMode);
				
				UnFristLoginActivity.launch(activityContext);

				finish();
			}
		});
		
		//切换账号
		changeAccountView.setOnClickListener(new ChangeAccountClickListener(this));
	}
	
	private void saveChangeLockPwd(boolean isResetPwd) {
		AccountPrefs ap = new AccountPrefs(activityContext);
		ap.setUserChangeLockPwd(isResetPwd);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		resetMode = false;
		// The dialog reference is cleared only when the dialog was showing.
		if (loginDialog != null && loginDialog.isShowing()) {
			loginDialog.dismiss();
			loginDialog = null;
		}
		
		loggingIn = false;
	}
	
	private String getSavedGesturePwd() {
		AccountPrefs ap = new AccountPrefs(activityContext);
    	CurrentUser user = UCManager.getInstance().getCurrentUser();
    	// With no current user the pattern is looked up under an empty user id.
    	String userId = "";
    	
    	if(null != user){
    		userId = "" + user.getUser().getUid();
    	}
		String pwd = ap.getLockPwdByUserId(userId);
		Log.e("GestureVerifyActivity", "getGesturePwdFormSp");
		return pwd;
	}
	
	final boolean isErrorLimitReached() {
		// Increments before comparing, so every call counts a failure. The fifth call since the
		// last reset is the first to return true.
		errorCount++;
		return errorCount > 4;
	}
	
	/**
	 * Relies on maskView having been built by createLoginDialog. The alpha of 60 is applied to the
	 * overlay's background drawable.
	 */
	final void showOverlay() {
		overlay.getBackground().setAlpha(60);
		overlay.addView(maskView);
	}

	private void createMaskView() {
		maskView = new TextView(this);
		maskView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		maskView.setBackgroundColor(Color.parseColor("#b0000000"));
	}

	/**
	 * Reuses an existing dialog but always builds a fresh mask view. It also blocks outside taps
	 * and routes key events to LoginDialogKeyListener.
	 */
	private void createLoginDialog() {
		if (loginDialog == null) {
			String loginTip = activityContext.getString(R.string.logining_tip);
			loginDialog = new LoadingDialog(activityContext, loginTip);
		}

		createMaskView();

		loginDialog.setCanceledOnTouchOutside(false);
		loginDialog.setOnKeyListener(new LoginDialogKeyListener(this));

	}

	final void dismissLoginDialog() {
		if (loginDialog != null && loginDialog.isShowing()) {
			// For example, a call 400 ms after the dialog appeared is under 1500 ms, so a
			// DismissLoginDialogTask is posted to run 1000 ms later instead. Past 1500 ms, the
			// mask is removed, the login flags are reset and the dialog is closed.
			if (System.currentTimeMillis() - loginStartTime > 1500) {
				overlay.removeView(maskView);
				
				loggingIn = false;
				loginStartTime = 0;
				
				loginDialog.dismiss();
			} else {
				new Handler().postDelayed(new DismissLoginDialogTask(this), 1000);
			}
		}
	}

	final void checkAccountAndLogin() {
		AccountPrefs ap = new AccountPrefs(activityContext);
		
		LoginAccount account = ap.getAccountData();
    	// Routing by stored account works as follows. No account, or a password without a user
    	// name, opens LoginActivity. Neither a name nor a password opens FristLoginActivity. A
    	// user name without a password opens UnFristLoginActivity, and both together log in.
    	if (account == null) {
    		LoginActivity.launch(activityContext);
    		dismissLoginDialog();
			finish();
    	} else {
    		String userName = account.getUsername();
    		String pwd = account.getPwd();
    		
    		if (TextUtils.isEmpty(userName) && TextUtils.isEmpty(pwd)) {
    			FristLoginActivity.launch(activityContext);
    			dismissLoginDialog();
    			finish();
    		} else if (TextUtils.isEmpty(userName)) {
    			LoginActivity.launch(activityContext);
    			dismissLoginDialog();
    			finish();
    		} else if (TextUtils.isEmpty(pwd)) {
    			UnFristLoginActivity.launch(activityContext);
    			dismissLoginDialog();
    			finish();
    		} else {
    			loginUser(userName, pwd);
    		}
    	}
	}

	private void loginUser(String userName, String pwd) {
		// The outcome arrives through LoginResultCallback, which is given this activity.
		UCManager.getInstance().login(userName,pwd,"rm",new LoginResultCallback(this));
	}

	/**
	 * 	加载保存的用户头像
	 */
	private void loadAvatar(String userName){
		String userId = getUserIdByName(userName);
		
		String headerPath = getHeaderPath();
		headerView.setTag(headerPath);
		
		// Without a user id for the name, the avatar is shown from the saved path only; otherwise
		// the user id is passed as well.
		if (TextUtils.isEmpty(userId)) {
			ImageLoaderManager.getInstance(activityContext).displayAvatarSmall(
					headerPath, headerView);
		} else {
			ImageLoaderManager.getInstance(activityContext).displayAvatarByUserId(
					headerPath, userId, headerView, 80);
		}
	}

	private String getHeaderPath() {
		AccountPrefs ap = new AccountPrefs(activityContext);
		return ap.getHeaderPath();
	}
	
	private String getUserIdByName(String userName) {
		AccountPrefs ap = new AccountPrefs(activityContext);
		return ap.getUserIdByUserName(userName);
	}
	
	private String getCurrentUserName(Context context){
    	AccountPrefs ap = new AccountPrefs(context);
    	return ap.getCurrUserName();
    }

}
