/*
 * Lets a user reset a forgotten password by confirming a mobile number, entering an SMS code and
 * typing a new password twice. Three TextWatchers each set one flag (mobile, code, password) and
 * recompute the Next button's enabled state from all three, so Next only enables when every field
 * passes its check. Pressing Next checks that the passwords match and the network is up, then runs
 * ResetPwTask in the background; resending the code runs SendMsgCodeTask. Both tasks turn account
 * error codes into toasts. A successful reset opens the login screen and closes this one.
 */
package com.nd.sdp.uc.ui;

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
import com.nd.sdp.uc.utils.UcActivityTitle;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.Code;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.appfactory.AppFactory;

public class UcFindPasswordActivity extends FragmentActivity {
	private static final String TAG = "UcFindPasswordActivity";
	private InputMsgCodeView mInputMsgCode;
	Button mBtnNext;
	EditText mEtPW;
	EditText mEtCheckPW;
	ResetPwTask mResetPwTask;
	private TextView mTvTip;
	private InputMobileView mInputMobile;
	private String mOrg;
	
	/**
	 * One flag per input, each written only by its own watcher; all three start false, and Next is
	 * enabled only while all three are true.
	 */
	boolean mHasMsgCode = false;
	boolean mHasPw = false;
	boolean mHasMobile = false;

	private UcActivityTitle mTitle;
	/**
	 * Both password fields need at least this many characters before mHasPw can become true.
	 */
	private final int PW_MIN_LENGTH = 6;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.uc_component_activity_find_pw2);
		// Order matters: initData reads the org, initComponent looks up the views, and initEvent
		// attaches listeners to those views, so running initEvent first would call methods on null
		// fields.
		initData();
		initComponent();
		initEvent();		
	}
	
	private void initData() {
		// Reads the "org" property of the uc component, falling back to an empty string when it is
		// absent; the value is sent with both the reset and the SMS request.
		mOrg = AppFactory.instance().getComponent("com.nd.sdp.uc_component").getProperty(
				"org", "");		
	}

	private void initEvent() {
		mTitle.setTitleBtnCallback(mTitleBtnCallback);
		mTitle = (UcActivityTitle)findViewById(R.id.common_title);
		mInputMsgCode.setTextWatcher(mMsgCodeWatch);
		mInputMobile.setTextWatcher(mMobileWatch);
		// The number typed on step one; set after the watcher so it counts toward enabling Next.
		mInputMobile.setMobilePhone(getIntent().getStringExtra(UcFindPWStepOneActivity.INTENT_MOBILE));
		mEtPW.addTextChangedListener(mPwWatch);
		mEtCheckPW.addTextChangedListener(mPwWatch);	
		// 设置再次发送验证码的点击响应
		mInputMsgCode.setResendListener(new InputMsgCodeView.IDoResendCodeListener() {
					@Override
					public void doResend() {
						if (!UcComponentUtils.JudgeNetWorkStatus(UcFindPasswordActivity.this)) {
							GlobalToast.showToast(UcFindPasswordActivity.this,
									R.string.uc_component_network_error, Toast.LENGTH_SHORT);
						} else {
							new SendMsgCodeTask().execute();
						}
					}
		});
		mBtnNext.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 归位键盘
						InputMethodManager mInputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						// Hides the soft keyboard before any toast appears, so the message is not
						// hidden behind it.
						mInputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
						
						String pw1 = mEtPW.getText().toString();
						String pw2 = mEtCheckPW.getText().toString();
						// Only equality is checked here; the minimum length was already enforced
						// by mPwWatch through the enabled state of Next.
						if (!pw1.equals(pw2)) {
							GlobalToast.showToast(UcFindPasswordActivity.this,
									R.string.uc_component_pw_not_match, Toast.LENGTH_SHORT);
						} else if (!UcComponentUtils.JudgeNetWorkStatus(UcFindPasswordActivity.this)) {
							GlobalToast.showToast(UcFindPasswordActivity.this,
									R.string.uc_component_network_error, Toast.LENGTH_SHORT);
						} else if (mResetPwTask == null ||
								mResetPwTask.getStatus() != AsyncTask.Status.RUNNING) {
								// A new task is built each time because an AsyncTask instance can
								// execute only once; the enclosing check ignores the tap while an
								// earlier task is still RUNNING, so repeated taps do not send
								// duplicate reset requests.
								mResetPwTask = new ResetPwTask();
								mResetPwTask.execute();	
						}
					}
		});
	}

	private void initComponent() {
		mTitle = (UcActivityTitle)findViewById(R.id.common_title);
		mInputMsgCode = (InputMsgCodeView)findViewById(R.id.input_msg_code);
		mBtnNext = (Button)findViewById(R.id.btn_next);
		mEtPW = (EditText)findViewById(R.id.et_input_pw);
		mEtCheckPW = (EditText)findViewById(R.id.et_check_pw);
		mTvTip = (TextView)findViewById(R.id.tv_tip);
		mInputMobile = (InputMobileView)findViewById(R.id.input_mobile);
		
		mEtPW.setTypeface(Typeface.DEFAULT);
		mEtCheckPW.setTypeface(Typeface.DEFAULT);
	}

	/**
	 * Only the left title button is handled, and it just closes the screen; other indices are
	 * ignored.
	 */
	protected UcActivityTitle.TitleBtnCallback mTitleBtnCallback = new UcActivityTitle.TitleBtnCallback() {

		@Override
		public void onBtnClick(int index) {
			// left title button
			if (UcActivityTitle.ON_LEFT_CLICK_CALL_BACK == index) {
				finish();
			}
		}
	};

	private TextWatcher mPwWatch = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String pw1 = mEtPW.getText().toString();
			String pw2 = mEtCheckPW.getText().toString();
			// Only the last character of each field is inspected: if isChinese reports it as
			// Chinese it is removed and the cursor moved to the end, e.g. "abc中" becomes "abc"
			// with the cursor at 3. The setText call fires this watcher again, which then
			// re-checks the shortened text.
			if (!TextUtils.isEmpty(pw1) && UcComponentUtils.isChinese(pw1.substring(pw1.length()-1, pw1.length()))) {
				if (pw1.length() > 1) {
					mEtPW.setText(pw1.substring(0, pw1.length()-1));
					mEtPW.setSelection(pw1.length()-1);
				} else {
					mEtPW.setText("");
				}
			} else if (!TextUtils.isEmpty(pw2) && UcComponentUtils.isChinese(pw2.substring(pw2.length()-1, pw2.length()))) {
				if (pw2.length() > 1) {
					mEtCheckPW.setText(pw2.substring(0, pw2.length()-1));
					mEtCheckPW.setSelection(pw2.length()-1);
				} else {
					mEtCheckPW.setText("");
				}
			} else {
				// Length only: "abcdef" and "abcde" give 6 and 5 characters, so mHasPw stays false
				// until the second field reaches 6 as well.
				if (pw1.length() >= PW_MIN_LENGTH 
						&& pw2.length() >= PW_MIN_LENGTH) {
					mHasPw = true;
				} else {
					mHasPw = false;
				}
				// The null check covers callbacks arriving after onDestroy has cleared the view
				// fields.
				if (mBtnNext != null) {
					mBtnNext.setEnabled((mHasPw && mHasMsgCode && mHasMobile) ? true : false);
				}
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	private TextWatcher mMsgCodeWatch = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Any length of at least CODE_LENGTH counts, so a longer entry also sets the flag.
			if(s.length() >= InputMsgCodeView.CODE_LENGTH){
				mHasMsgCode = true;
			} else {
				mHasMsgCode = false;
			}
			if (mBtnNext != null) {
				mBtnNext.setEnabled((mHasPw && mHasMsgCode && mHasMobile) ? true : false);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	private TextWatcher mMobileWatch = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The mobile must be exactly PHONE_LENTH characters; one digit more or fewer clears
			// the flag and disables Next.
			if (s.length() == InputMobileView.PHONE_LENTH) {
				mHasMobile = true;
			} else {
				mHasMobile = false;
			}
			if (mBtnNext != null) {
				mBtnNext.setEnabled((mHasPw && mHasMsgCode && mHasMobile) ? true : false);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
	
	/**
	 * doInBackground sends the mobile, new password, SMS code and org to resetPassword; an
	 * AccountException is kept in the exception field with the result left false, and
	 * onPostExecute reads it on the UI thread.
	 */
	class ResetPwTask extends AsyncTask<Void, Void, Boolean> {
		AccountException exception;
		@Override
		protected Boolean doInBackground(Void... params) {
			boolean result = false;
			try {
				result = 
						UCManager.getInstance().resetPassword(
								mInputMobile.getMobilePhone(),
								mEtPW.getText().toString(),
								mInputMsgCode.getMsgCode(),
								mOrg);
			} catch (AccountException e) {
				exception = e;
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			if (!result) {
				Log.d(TAG, "resetPassword failed, code = "
						+ exception.getCode().toString());
				Log.d(TAG, "resetPassword failed, message = "
						+ exception.getErrorMessage());
			
				// The exception's code is compared with each known Code's string, in order; a code
				// matching none of them falls through to the generic reset-failed toast.
				if (exception.getCode().equals(Code.REQUIRE_ARGUMENT.getCode())) {
					GlobalToast.showToast(UcFindPasswordActivity.this, R.string.uc_component_input_mobile, Toast.LENGTH_SHORT);
				} else if (exception.getCode().equals(Code.INVALID_ARGUMENT.getCode())) {
					GlobalToast.showToast(UcFindPasswordActivity.this, R.string.uc_component_invalid_argument, Toast.LENGTH_SHORT);
				} else if (exception.getCode().equals(Code.ACCOUNT_NOT_EXIST.getCode())) {
					GlobalToast.showToast(UcFindPasswordActivity.this, R.string.uc_component_account_not_exist, Toast.LENGTH_SHORT);
				} else if (exception.getCode().equals(Code.SMS_EXPIRED.getCode())) {
					GlobalToast.showToast(UcFindPasswordActivity.this, R.string.uc_component_sms_expired, Toast.LENGTH_SHORT);
				} else if (exception.getCode().equals(Code.SMS_INVALID.getCode())) {
					GlobalToast.showToast(UcFindPasswordActivity.this, R.string.uc_component_sms_invalid, Toast.LENGTH_SHORT);
				} else if (exception.getCode().equals(Code.ORG_NOT_EXIST.getCode())) {
					GlobalToast.showToast(UcFindPasswordActivity.this, R.string.uc_component_org_not_exist, Toast.LENGTH_SHORT);
				} else {
					GlobalToast.showToast(UcFindPasswordActivity.this, R.string.uc_component_reset_pw_fail, Toast.LENGTH_SHORT);
				}
			} else {
				GlobalToast.showToast(UcFindPasswordActivity.this, R.string.uc_component_reset_pw_ok, Toast.LENGTH_SHORT);
				// Opens the login screen and then finishes, so pressing back from login does not
				// return to this form.
				startActivity(new Intent(UcFindPasswordActivity.this, UcLoginActivity.class));
				finish();
			}
		}
	}
	
	/**
	 * 给用户发送一条包含验证码的短信
	 ***/
	class SendMsgCodeTask extends AsyncTask<Void, Void, Boolean> {

		/**
		 * Holds the failure from sendSMSCodeToUser so that onPostExecute can choose the message to
		 * show.
		 */
		AccountException exception;

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean result = false;
			try {
				// The request is tagged SMSOpType.RESETPWD, so the code is sent for a password
				// reset and not for another kind of SMS operation.
				result = UCManager.getInstance()
						.sendSMSCodeToUser(
								mInputMobile.getMobilePhone(),
								mOrg,SMSOpType.RESETPWD);
			} catch (AccountException e) {
				exception = e;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (!result) {
				Log.d(TAG, "sendSMSCodeToUser failed, code = "
						+ exception.getCode().toString());
				Log.d(TAG, "sendSMSCodeToUser failed, message = "
						+ exception.getErrorMessage());
				// Same mapping style as ResetPwTask but with send-specific codes: bad phone
				// format, phone already registered, unknown user, SMS send failure and invalid SMS
				// type, with a generic send-failed toast for anything else.
				if (exception.getCode().equals(Code.REQUIRE_ARGUMENT.getCode())) {
					GlobalToast.showToast(UcFindPasswordActivity.this, R.string.uc_component_input_mobile, Toast.LENGTH_SHORT);
				} else if (exception.getCode().equals(Code.INVALID_ARGUMENT.getCode())) {
					GlobalToast.showToast(UcFindPasswordActivity.this, R.string.uc_component_invalid_argument, Toast.LENGTH_SHORT);
				} else if (exception.getCode().equals(Code.PHONE_NUMBER_FORMAT_INVALID.getCode())) {
					GlobalToast.showToast(UcFindPasswordActivity.this, R.string.uc_component_mobile_incorrect, Toast.LENGTH_SHORT);
				} else if (exception.getCode().equals(Code.ORG_NOT_EXIST.getCode())) {
					GlobalToast.showToast(UcFindPasswordActivity.this, R.string.uc_component_org_not_exist, Toast.LENGTH_SHORT);
				} else if (exception.getCode().equals(Code.PHONE_HAS_REGISTER.getCode())) {
					GlobalToast.showToast(UcFindPasswordActivity.this, R.string.uc_component_mobile_has_register, Toast.LENGTH_SHORT);
				} else if (exception.getCode().equals(Code.USER_NOT_EXIST.getCode())) {
					GlobalToast.showToast(UcFindPasswordActivity.this, R.string.uc_component_user_not_exist, Toast.LENGTH_SHORT);
				} else if (exception.getCode().equals(Code.SMS_SEND_FAILURE.getCode())) {
					GlobalToast.showToast(UcFindPasswordActivity.this, R.string.uc_component_sms_send_failure, Toast.LENGTH_SHORT);
				} else if (exception.getCode().equals(Code.SMS_TYPE_INVALID.getCode())) {
					GlobalToast.showToast(UcFindPasswordActivity.this, R.string.uc_component_sms_type_invalid, Toast.LENGTH_SHORT);
				} else {
					GlobalToast.showToast(UcFindPasswordActivity.this, R.string.uc_component_send_msg_fail, Toast.LENGTH_SHORT);
				}
			} else if (mInputMsgCode != null) {
				// On success the resend countdown restarts, and the tip names the number the code
				// was sent to.
				mInputMsgCode.resetTimer();
				mTvTip.setText(UcComponentUtils.processTip(UcFindPasswordActivity.this,
						getResources().getString(R.string.uc_component_sms_tip)
								+ " " + mInputMobile.getMobilePhone()));
				mTvTip.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//归位键盘
		InputMethodManager mInputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Every view field is set to null after the keyboard is hidden, which is why the watchers
		// and SendMsgCodeTask test their fields for null before using them.
		mInputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		//释放内存
		mTitle = null;
		mInputMsgCode = null;
		mInputMobile = null;
		mBtnNext = null;
		mEtPW = null;
		mEtCheckPW = null;
		mResetPwTask = null;
		mTvTip = null;
		mOrg = null;
	}
}
