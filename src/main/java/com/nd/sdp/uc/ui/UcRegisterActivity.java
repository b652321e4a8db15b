/*
 * Runs the mobile-number sign-up screen. Three text watchers keep one flag each for the phone
 * number, the SMS code and the two password fields, and the Next button is enabled only while all
 * three flags are true. A click on Next checks that the two passwords match and that the network
 * is up, then starts RegisterUserTask. When registration succeeds, the task logs in with the same
 * phone and password, saves them to preferences, and then either opens the profile-completion
 * screen or fires the login events and closes. The resend listener runs SendMsgCodeTask, which
 * restarts the code countdown and shows which number was texted.
 */
package com.nd.sdp.uc.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.sdp.uc.R;
import com.nd.sdp.uc.utils.PreferencesConfig;
import com.nd.sdp.uc.utils.UcActivityTitle;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.Code;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.defaultfactorybusiness.SystemEventCom;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class UcRegisterActivity extends FragmentActivity {
	private static final String TAG = "UcRegisterActivity";
	
	private UcActivityTitle mTitle;
	private InputMsgCodeView mInputMsgCode;
	private InputMobileView mInputMobile;
	Button mBtnNext;
	private TextView mTvTip;
	InputMethodManager mInputMethodManager;
	RegisterUserTask mRegisterUserTask;
	
	/**
	 * Each watcher writes only its own flag but reads all three. They start false, so Next can
	 * only be enabled by a watcher after every field has been edited into a valid state.
	 */
	boolean mHasMsgCode = false;//验证码是否已输
	boolean mHasMobile = false;//手机号是否已输
	boolean mHasPw = false;//密码（确认密码）是否有效
	
	EditText mEtPW;
	EditText mEtCheckPW;
	/**
	 * Both the password field and the confirmation field must reach this length before mHasPw
	 * becomes true.
	 */
	private final int PW_MIN_LENGTH = 6;
	
	/**
	 * When this is empty, the login account is the bare phone number. The value is also passed as
	 * the org argument to both the register call and the SMS call.
	 */
	private String mOrg;//org值 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uc_component_activity_reg);
		
		// Order matters: mOrg must be set before any task reads it, and initEvent attaches
		// listeners to views that initComponent looks up.
		initData();
		initComponent();
		initEvent();
	}
	
	//读取需要的属性
	private void initData() {
		mOrg = AppFactory.instance().getComponent("com.nd.sdp.uc_component").getProperty("org", "");
	}

	//初始化控件
	private void initComponent() {
		mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 

		mTitle = (UcActivityTitle) findViewById(R.id.common_title);
		//InputMsgCodeView和InputMobileView是自定义控件，其中包含具体的实现细节
		mInputMsgCode = (InputMsgCodeView) findViewById(R.id.input_msg_code);
		mInputMobile = (InputMobileView) findViewById(R.id.input_mobile);
		
		mBtnNext = (Button) findViewById(R.id.btn_next);
		mEtPW = (EditText) findViewById(R.id.et_input_pw);
		mEtCheckPW = (EditText) findViewById(R.id.et_check_pw);
		mTvTip = (TextView) findViewById(R.id.tv_tip);
		//设置默认字体为non-monospace
		mEtPW.setTypeface(Typeface.DEFAULT);
		mEtCheckPW.setTypeface(Typeface.DEFAULT);

	}
	
	//初始化事件
	protected void initEvent() {
		//设置TitleBtnCallback
		mTitle.setTitleBtnCallback(mTitleBtnCallback);
		// mPwWatch is attached to both password fields. It reads both texts itself, so the result
		// is the same whichever field changed.
		mInputMobile.setTextWatcher(mMobileWatch);
		mInputMsgCode.setTextWatcher(mMsgCodeWatch);
		mEtPW.addTextChangedListener(mPwWatch);
		mEtCheckPW.addTextChangedListener(mPwWatch);
		//设置重发短信回调
		mInputMsgCode.setResendListener(new InputMsgCodeView.IDoResendCodeListener() {

			@Override
			public void doResend() {
				//判断网络连接状态
				if(!UcComponentUtils.JudgeNetWorkStatus(UcRegisterActivity.this)){
					// Shows a toast and returns without starting a task when there is no network
					// connection.
					GlobalToast.showToast(UcRegisterActivity.this, R.string.uc_component_network_error, Toast.LENGTH_SHORT);
					return;
				}else{
					//执行重发短信任务
					new SendMsgCodeTask().execute();
				}
			}
		});
		mBtnNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//隐藏软键盘
				View focus = getCurrentFocus();
				if (focus != null) {
					// getCurrentFocus can return null when no view has focus, so the keyboard is
					// hidden only when a focused view supplies a window token.
					mInputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
				}
				//判断密码是否匹配
				if(!mEtPW.getText().toString().equals(mEtCheckPW.getText().toString())){
					// Equality is checked only here. The password watcher checks length alone, so
					// Next can be enabled while the two fields still differ.
					GlobalToast.showToast(UcRegisterActivity.this, R.string.uc_component_pw_not_match, Toast.LENGTH_SHORT);
					return;
				}
				//判断网络连接状态，执行注册任务
				if(!UcComponentUtils.JudgeNetWorkStatus(UcRegisterActivity.this)){
					GlobalToast.showToast(UcRegisterActivity.this, R.string.uc_component_network_error, Toast.LENGTH_SHORT);
					return;
				}else{
					// Blocks a second registration while one is still running. A finished task is
					// replaced with a new one because an AsyncTask instance can be executed only
					// once.
					if (mRegisterUserTask == null||mRegisterUserTask.getStatus() !=  AsyncTask.Status.RUNNING) {
						mRegisterUserTask = new RegisterUserTask();
						mRegisterUserTask.execute();
					}
				}
			}
		});
		
	}
	
	//标题栏UcActivityTitle的回调
	protected UcActivityTitle.TitleBtnCallback mTitleBtnCallback = new UcActivityTitle.TitleBtnCallback() {
		
		@Override
		public void onBtnClick(int id) {
			//返回按钮
			if (UcActivityTitle.ON_LEFT_CLICK_CALL_BACK == id) {
				finish();
			}
			
		}
	};
	
	//短信验证码监听
	private TextWatcher mMsgCodeWatch = new TextWatcher() {
		
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			//判断输入是否符合验证码要求
			if (s.length() >= InputMsgCodeView.CODE_LENGTH) {
				mHasMsgCode = true;
			}else{
				mHasMsgCode = false;
			}
			//已输入验证码时，设置按钮才有效
			if (mBtnNext != null) {
				mBtnNext.setEnabled(mHasPw && mHasMsgCode && mHasMobile);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		@Override
		public void afterTextChanged(Editable s) {}
	};

	//手机号码监听
	private TextWatcher mMobileWatch = new TextWatcher() {
		
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Needs an exact match with PHONE_LENTH, so a number one digit short or one digit long
			// leaves Next disabled.
			if (s.length() == InputMobileView.PHONE_LENTH) {
				mHasMobile = true;
			}else{
				mHasMobile = false;
			}
			//已经输入手机号时，设置按钮才有效
			if (mBtnNext != null) {
				mBtnNext.setEnabled(mHasPw && mHasMsgCode && mHasMobile);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		
		@Override
		public void afterTextChanged(Editable s) {}
	};
	
	//密码的监听
	private TextWatcher mPwWatch = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			//获取输入内容
			String strNew = mEtPW.getText().toString();
			String strCheck = mEtCheckPW.getText().toString();
			//如果最后输入的是中文
			if(!TextUtils.isEmpty(strNew) && UcComponentUtils.isChinese(strNew.substring(strNew.length()-1, strNew.length()))){
				if(strNew.length() > 1){
					mEtPW.setText(strNew.substring(0, strNew.length()-1));
					mEtPW.setSelection(strNew.length()-1);
				}else{
					// A single Chinese character leaves nothing to keep, so the field is cleared.
					mEtPW.setText("");
				}
				return;
			}
			//校验确认密码中的输入
			if(!TextUtils.isEmpty(strCheck) && UcComponentUtils.isChinese(strCheck.substring(strCheck.length()-1, strCheck.length()))){
				if(strCheck.length() > 1){
					mEtCheckPW.setText(strCheck.substring(0, strCheck.length()-1));
					mEtCheckPW.setSelection(strCheck.length()-1);
				}else{
					mEtCheckPW.setText("");
				}
				return;
			}
			
			//判断密码的长度是否符合要求
			if (strNew.length() >= PW_MIN_LENGTH && strCheck.length() >= PW_MIN_LENGTH) {
				mHasPw = true;
			}else{
				mHasPw = false;
			}
			
			if (mBtnNext != null) {
				mBtnNext.setEnabled(mHasPw && mHasMsgCode && mHasMobile);
			}
		}
		
		@Override
		public void afterTextChanged(Editable s) {}
	};

	/**
	 * Fires "uc_on_login_success" synchronously with the uid, sends the same parameter map as the
	 * system login event, and then closes this screen.
	 */
	final void successLogin(long uid) {
		MapScriptable param = new MapScriptable();
		param.put("uid", uid);
        AppFactory.instance().triggerEventSync(this,"uc_on_login_success", param);
        // Looks up the system event component by its key and casts it. The result is used without
        // a null check.
        SystemEventCom systemEventCom = (SystemEventCom) AppFactory.instance().getComponent("KEY_APP_FACTORY_SystemEventCom_ID");
        // 推送事件
        systemEventCom.sentLoginEvent(this, param);
		finish();
	}
	

	//loading对话框
	private ProgressDialog loginDialog;

	//消除等待对话框
	final void dismissDialog() {
		// Safe to call before showDialog has ever created the dialog.
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	//展示等待对话框
	private void showDialog() {
		// The dialog is created once, on first use, and the same instance is shown again after
		// that.
		if (loginDialog == null) {
			loginDialog = new ProgressDialog(this);
			loginDialog.setMessage(getString(R.string.uc_component_login_login));
		}
		loginDialog.show();
	}

/***************************************************** 内部类  ******************************************************************/	
	//注册任务
	class RegisterUserTask extends AsyncTask<Void, Void, Boolean>{

		/**
		 * Set only in the catch block below. onPostExecute reads it when success is false.
		 */
		AccountException exception;
		User mUser = null;
		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				// Registers with the phone number, the first password field, the SMS code, the org
				// and an empty string as the last argument. This blocks, so it runs on the
				// background thread.
				mUser = UCManager.getInstance().registeUser(
						mInputMobile.getMobilePhone(), 
						mEtPW.getText().toString(), 
						mInputMsgCode.getMsgCode(), 
						mOrg, 
						"");
				// Any return without an exception counts as success. mUser is not read after this
				// point.
				return true;
			} catch (AccountException e) {
				exception = e;
			}
			return false;
		}
		
		@Override
		protected void onPostExecute(final Boolean success) {
			//注册失败
			if (!success) {
				Log.d(TAG, "registerUser failed, code = " + exception.getCode().toString());
				Log.d(TAG, "registerUser failed, message = " + exception.getErrorMessage());
				// Compares the exception's code with each known Code value and shows the matching
				// message. Any other code gets the generic registration-failure toast.
				if(exception.getCode().equals(Code.REQUIRE_ARGUMENT.getCode())){
					GlobalToast.showToast(UcRegisterActivity.this, R.string.uc_component_input_mobile, Toast.LENGTH_SHORT);
				}else if(exception.getCode().equals(Code.INVALID_ARGUMENT.getCode())){
					GlobalToast.showToast(UcRegisterActivity.this, R.string.uc_component_invalid_argument, Toast.LENGTH_SHORT);
				}else if(exception.getCode().equals(Code.PHONE_HAS_REGISTER.getCode())){
					GlobalToast.showToast(UcRegisterActivity.this, R.string.uc_component_mobile_has_register, Toast.LENGTH_SHORT);
				}else if(exception.getCode().equals(Code.SMS_EXPIRED.getCode())){
					GlobalToast.showToast(UcRegisterActivity.this, R.string.uc_component_sms_expired, Toast.LENGTH_SHORT);
				}else if(exception.getCode().equals(Code.SMS_INVALID.getCode())){
					GlobalToast.showToast(UcRegisterActivity.this, R.string.uc_component_sms_invalid, Toast.LENGTH_SHORT);
				}else{
					GlobalToast.showToast(UcRegisterActivity.this, R.string.uc_component_reg_fail, Toast.LENGTH_SHORT);
				}
			//注册成功，执行登录操作
			}else {
				// onDestroy nulls these fields. If the screen was destroyed while the task ran,
				// the automatic login is skipped.
				if (mInputMobile == null || mEtPW == null) {
					return;
				}
				final String account;
				// For example, phone 1234 with org x gives the account "1234@x". With an empty org
				// the account is just "1234".
				if (!TextUtils.isEmpty(mOrg)) {
					account = mInputMobile.getMobilePhone()+"@"+mOrg;
				}else{
					account = mInputMobile.getMobilePhone();
				}
				final String password = mEtPW.getText().toString();
				// Logs in straight after registering, so the user does not have to type the
				// credentials again.
				UCManager.getInstance().login(account, password, new LoginCallback() {
					@Override
					public void onSuccess(CurrentUser user) {
						dismissDialog();
						// Saves the account, the password and the auto-login flag so that later
						// sessions can sign in without input.
						PreferencesConfig.getInstance(UcRegisterActivity.this).setAccount(account);
						PreferencesConfig.getInstance(UcRegisterActivity.this).setPassword(password);
						PreferencesConfig.getInstance(UcRegisterActivity.this).setAutoLogin(true);
						//需要补全已有信息的flag打开，则跳到补充资料界面
						if (AppFactory
								.instance()
								.getComponent("com.nd.sdp.uc_component")
								.getPropertyBool(
										"open_need_complete_userinfo",
										false)) {
							startActivity(new Intent(UcRegisterActivity.this,
									UcCompleteInfoActivity.class));
							finish();
						} else {
							GlobalToast.showToast(UcRegisterActivity.this,
									R.string.uc_component_reg_ok,
									Toast.LENGTH_SHORT);
							// Uses the uid of the logged-in user returned by the callback, not
							// mUser from registration.
							successLogin(user.getUser().getUid());
						}
					}

					@Override
					public void onFailed(AccountException exception) {
						dismissDialog();
						// The toast text is the login-failure prefix followed by the message that
						// UcComponentUtils derives from the exception.
						GlobalToast.showToast(UcRegisterActivity.this,
								getString(R.string.uc_component_login_fail_chs)
										+ UcComponentUtils.getErrorMessage(UcRegisterActivity.this, exception),
								Toast.LENGTH_SHORT);
					}

					@Override
					public void onCanceled() {
						dismissDialog();
					}
				});
				
			}
		}
		
	}
	
	//发送短信任务
	class SendMsgCodeTask extends AsyncTask<Void, Void, Boolean>{

		AccountException exception;
		
		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				// Returns the service's own boolean result. Only a thrown AccountException fills
				// exception.
				return UCManager.getInstance().sendSMSCodeToUser(mInputMobile.getMobilePhone(), mOrg, SMSOpType.REGISTER);
			} catch (AccountException e) {
				exception = e;
			}
			return false;
		}
		
		@Override
		protected void onPostExecute(final Boolean success) {
			//发送失败
			if (!success) {
				Log.d(TAG, "sendSMSCodeToUser failed, code = " + exception.getCode().toString());
				Log.d(TAG, "sendSMSCodeToUser failed, message = " + exception.getErrorMessage());
				// Same code-to-message mapping as registration, with extra cases for phone format,
				// org, user, send-failure and SMS-type errors.
				if(exception.getCode().equals(Code.REQUIRE_ARGUMENT.getCode())){
					GlobalToast.showToast(UcRegisterActivity.this, R.string.uc_component_input_mobile, Toast.LENGTH_SHORT);
				}else if(exception.getCode().equals(Code.INVALID_ARGUMENT.getCode())){
					GlobalToast.showToast(UcRegisterActivity.this, R.string.uc_component_invalid_argument, Toast.LENGTH_SHORT);
				}else if(exception.getCode().equals(Code.PHONE_NUMBER_FORMAT_INVALID.getCode())){
					GlobalToast.showToast(UcRegisterActivity.this, R.string.uc_component_mobile_incorrect, Toast.LENGTH_SHORT);
				}else if(exception.getCode().equals(Code.ORG_NOT_EXIST.getCode())){
					GlobalToast.showToast(UcRegisterActivity.this, R.string.uc_component_org_not_exist, Toast.LENGTH_SHORT);
				}else if(exception.getCode().equals(Code.PHONE_HAS_REGISTER.getCode())){
					GlobalToast.showToast(UcRegisterActivity.this, R.string.uc_component_mobile_has_register, Toast.LENGTH_SHORT);
				}else if(exception.getCode().equals(Code.USER_NOT_EXIST.getCode())){
					GlobalToast.showToast(UcRegisterActivity.this, R.string.uc_component_user_not_exist, Toast.LENGTH_SHORT);
				}else if(exception.getCode().equals(Code.SMS_SEND_FAILURE.getCode())){
					GlobalToast.showToast(UcRegisterActivity.this, R.string.uc_component_sms_send_failure, Toast.LENGTH_SHORT);
				}else if(exception.getCode().equals(Code.SMS_TYPE_INVALID.getCode())){
					GlobalToast.showToast(UcRegisterActivity.this, R.string.uc_component_sms_type_invalid, Toast.LENGTH_SHORT);
				}else{
					GlobalToast.showToast(UcRegisterActivity.this, R.string.uc_component_send_msg_fail, Toast.LENGTH_SHORT);
				}
			}else {
				// Skips the UI update if onDestroy has already nulled the views.
				if (mInputMsgCode == null || mTvTip == null || mInputMobile == null) {
					return;
				}
				//重置倒计时
				mInputMsgCode.resetTimer();
				//显示发送对象
				mTvTip.setText(UcComponentUtils.processTip(UcRegisterActivity.this, getResources().getString(R.string.uc_component_sms_tip)+" "+mInputMobile.getMobilePhone()));
				mTvTip.setVisibility(View.VISIBLE);
			}
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Hides any open soft keyboard before the input method manager is dropped.
		View focus = getCurrentFocus();
		if (focus != null) {
			mInputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
		// Nulling these fields makes the null checks in both tasks' onPostExecute stop early if a
		// task finishes after the screen has been destroyed.
		mTitle = null;
		mInputMsgCode = null;
		mInputMobile = null;
		mBtnNext = null;
		mTvTip = null;
		mInputMethodManager = null;
		mRegisterUserTask = null;
		mEtPW = null;
		mEtCheckPW = null;
		mOrg = null;
		
	}

}
