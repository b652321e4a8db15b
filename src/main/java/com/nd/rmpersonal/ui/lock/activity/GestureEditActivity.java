/*
 * Lets the user set a gesture password in two steps: draw a pattern, then draw it again to
 * confirm. bindEvents sets the title, underline and empty indicator, and loadData wires the title
 * bar button and the reset link. The GestureLockView is built in onWindowFocusChanged once the
 * container has a width, and its onGestureCodeInput callback drives the steps through firstInput
 * and firstPattern. A matching second drawing saves the password and a lock state of true for the
 * current user, then closes the screen; back asks for confirmation first.
 */
package com.nd.rmpersonal.ui.lock.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;
import com.nd.rmpersonal.ui.common.widget.CommonTitleBar.ButtonClickCallback;
import com.nd.rmpersonal.ui.common.widget.ConfirmDialog;
import com.nd.rmpersonal.ui.common.widget.ConfirmDialog.CommonDialogListener;
import com.nd.rmpersonal.ui.event.base.EventBaseActivity;
import com.nd.rmpersonal.ui.lock.widget.GestureLockCallbacks.GestureInputCallback;
import com.nd.rmpersonal.ui.lock.widget.GestureLockView;
import com.nd.rmpersonal.ui.lock.widget.LockIndicator;
import com.nd.rmpersonal.ui.login.account.AccountPrefs;
import com.nd.rmpersonal.utils.ToastUtil;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;

/**
 * 设置手势密码
 */
public class GestureEditActivity extends EventBaseActivity {
	private CommonTitleBar gestureTitleBar;
	private Context activityContext;

	private LockIndicator indicator;
	TextView tipView;
	private TextView resetView;
	private FrameLayout container;
	GestureLockView gestureView;

	/**
	 * True while the next drawing is the first of the pair; the reset link sets it back to true.
	 */
	boolean firstInput = true;
	
	private int gestureWidth = 600;
	
	/**
	 * Pattern from the first step, compared with the second drawing; the reset link empties it.
	 */
	String firstPattern = null;

	ConfirmDialog exitDialog;
	
	public static void launch(Context context){
		Intent intent = new Intent(context, GestureEditActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_gesture_edit;
	}

	@Override
	protected void initViews() {
		activityContext = this;
		gestureTitleBar = (CommonTitleBar) findViewById(R.id.title_gesture_edit_info);
		indicator = (LockIndicator) this.findViewById(R.id.lock_indicator);
		tipView = (TextView) this.findViewById(R.id.gesture_edit_tip_tv);
		resetView = (TextView) this.findViewById(R.id.reset_gesture_tv);
		container = (FrameLayout) this.findViewById(R.id.gesture_edit_container_fl);
		
	}
	/**
	 * 初始化布局
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		// Read here because a view has no width before layout. The square gesture area uses this
		// width for both sides.
		gestureWidth = container.getWidth();
		
		// Runs on every focus change, so each change builds a new GestureLockView. Only
		// onGestureCodeInput does work here, since both check callbacks are empty.
		gestureView = new GestureLockView(this, gestureWidth, false ,"", new GestureInputCallback() {
			// 手势密码输入完成
			@Override
			public void onGestureCodeInput(String code) {
				
				tipView.setText(R.string.set_gesture_code_tip);
				gestureView.clearDrawlineState(0L);
				
				// A drawing that is too short shows the error tip and returns before firstInput
				// changes, so the user stays on the same step.
				if (!isValidPattern(code)) {
					highlightKeyword(tipView, getResources().getString(R.string.gesture_last_links_num)
							, getResources().getString(R.string.gesture_last_links_num));
					gestureView.clearDrawlineState(0L);
					return;
				}
				
				// For example, a valid first drawing is stored and firstInput is cleared below. An
				// equal second drawing saves and closes, while an unequal one shows the mismatch
				// tip and waits for another second drawing.
				if (firstInput) {
					firstPattern = code;
					updateIndicator(code);
					tipView.setText(R.string.set_gesture_pattern_again);
					gestureView.clearDrawlineState(0L);
					
				} else {
					if (code.equals(firstPattern)) {
						tipView.setText("");
						// The value saved is LockIndicator.lockPassStr, stored under the current
						// user's id together with the lock state below.
						saveGesturePwd(LockIndicator.lockPassStr);
						saveLockState(true);
						Log.e("GestureEditActivity","手势密码已设置");
						gestureView.clearDrawlineState(0L);
						ToastUtil.toastWithSuccessIcon(getString(R.string.setup_gesture_pwd_suc));
						finish();
					} else {
						highlightKeyword(tipView, getResources().getString(R.string.defferent_with_last_draw)
								, getResources().getString(R.string.defferent_with_last_draw));// 与上次绘制不一致，请重新绘制
					}
				}
				
				// Also reached after a mismatched second drawing, so a mismatch keeps the user on
				// the confirm step.
				firstInput = false;
			}

			@Override
			public void checkedSuccess() {
			}

			@Override
			public void checkedFail() {
			}
		});
		
		gestureView.setParentView(container,gestureWidth, gestureWidth);

	}
	
	@Override
	protected void bindEvents() {
		gestureTitleBar.setTitle(getResources().getString(R.string.setup_gesture_code));
		
		resetView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 设置下划线
		
		updateIndicator("");
	}

	@Override
	protected void loadData(){
		gestureTitleBar.registerTitleBarCallback(new ButtonClickCallback() {
			@Override
			public void onButtonClick(int buttonIndex) {
				// Only button index 0 is handled, by calling onBackPressed; other indices do
				// nothing.
				switch (buttonIndex) {
				case 0:
					onBackPressed();
					break;
				default:
					break;
				}
			}
		});
		
		resetView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns to the first step by clearing the stored pattern, the indicator and the
				// drawing.
				firstPattern = "";
				updateIndicator(firstPattern);
				tipView.setText(R.string.set_gesture_pattern);
				gestureView.clearDrawlineState(0L);
				firstInput = true;
			}
		});

	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    gestureView.clearDrawlineState(0L);
	    firstPattern = "";
	    firstInput = true;
	    exitDialog = null;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press opens the confirm dialog whenever none is showing, also after the dialog was
		// closed with its cancel button or the back key.
		if (keyCode == KeyEvent.KEYCODE_BACK && (exitDialog == null || !exitDialog.isShowing())) {
			showExitDialog();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	/**
	 * Builds a new dialog on every call. The left button closes it and clears the reference so the
	 * next back press shows a fresh one; the right button closes it and finishes the activity
	 * without saving.
	 */
	private void showExitDialog() {
		
		Resources resources = getResources();
		
		exitDialog = new ConfirmDialog(this, null, resources
				.getString(R.string.gesture_exit_tip), resources
				.getString(R.string.setup_gesture_cancle), resources
				.getString(R.string.confirm), R.style.common_dialog_style);
		exitDialog.setOnClickListener(new CommonDialogListener() {
			@Override
			public void onLeftBtnClicked() {
				exitDialog.dismiss();
				exitDialog = null;
			}

			@Override
			public void onRightBtnClicked() {
				exitDialog.dismiss();
				finish();
			}
		});
		exitDialog.show();
	}

	/**
	 * @param pwd
	 *            保存手势密码
	 */
	private void saveGesturePwd(String pwd) {
		AccountPrefs ap = new AccountPrefs(activityContext);
		CurrentUser user = UCManager.getInstance().getCurrentUser();
		// With no current user the password is stored under an empty user id. The uid becomes a
		// string by concatenation, and saveLockState uses the same rule.
		String userId = "";
		if(null != user){
			userId = "" + user.getUser().getUid();
		}
		ap.saveCurLockPwdToSP(pwd, userId);
	}
	
	/**
	 * @param lockState
	 *            设置手势密码后保存对应手势锁状态
	 */
	private void saveLockState(boolean lockState) {
		CurrentUser user = UCManager.getInstance().getCurrentUser();
    	String userId = "";
    	
    	if(null != user){
    		userId = "" + user.getUser().getUid();
    	}
    	new AccountPrefs(activityContext).saveCurLockStateToSP(lockState, userId);
	}
	
	final void highlightKeyword(TextView view, final String text, final String keyword) {
		if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
			return;
		}

		// Colors the first occurrence of keyword in text with the error color. Callers here pass
		// the same string for both, so start is 0 and end is the full length, which colors the
		// whole tip.
		final int start = text.toString().indexOf(keyword);
		if (start != -1) {
			final int end = start + keyword.length();
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			if (end >= 0 && end >= start && start >= 0
					&& end <= style.length()) {
				style.setSpan(new ForegroundColorSpan(getResources().getColor(
						R.color.gesture_edit_error_tip_color)), start, end,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				view.setText(style);
			}
		}
	}
	
	private void updateIndicator(String path) {
		indicator.setPath(path);
	}

	/**
	 * For example, a 3-character code fails and a 4-character code passes; an empty or null code
	 * always fails.
	 */
	final boolean isValidPattern(final String code) {
		return !TextUtils.isEmpty(code) && code.length() >= 4;
	}
}
