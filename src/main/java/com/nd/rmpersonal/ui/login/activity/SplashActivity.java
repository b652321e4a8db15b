/*
 * Shows the splash screen and then, after one second, chooses the next screen. DelayedStartTask
 * opens the guide when the start state is set; otherwise openNextScreen decides from the stored
 * account and the gesture-lock state. It may open login, first login, returning login or gesture
 * verification, or it may log in automatically with SplashLoginCallback. initViews also runs
 * FakeChecker with the application context. finishSplash removes any pending task before it
 * finishes.
 */
package com.nd.rmpersonal.ui.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.fakechecklibrary.FakeChecker;
import com.nd.rmpersonal.ui.event.base.EventBaseActivity;
import com.nd.rmpersonal.ui.lock.activity.GestureVerifyActivity;
import com.nd.rmpersonal.ui.login.account.AccountPrefs;
import com.nd.rmpersonal.ui.login.widget.LoginAccount;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * 开屏页
 */
public class SplashActivity extends EventBaseActivity {
    
    Context activityContext;
	
	/**
	 * handler and startTask are created in bindEvents; onDestroy and finishSplash use them and
	 * rely on bindEvents having run.
	 */
	private Handler handler;

	private DelayedStartTask startTask;

	public static void launch(Context context) {
		Intent intent = new Intent(context, SplashActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void initViews() {
	    activityContext = this;
	    runFakeCheck(AppContextUtils.getContext());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Removes a still-pending task, so routing cannot launch another screen after this
		// activity is gone.
		handler.removeCallbacks(startTask);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_splash;
	}

	@Override
	protected void loadData() {
		
	}

	@Override
	protected void bindEvents() {
	    handler = new Handler();
		startTask = new DelayedStartTask();
		// The routing task runs once, 1000 ms after bindEvents.
		handler.postDelayed(startTask, 1000L);
	}

	private void openNextScreen() {
        AccountPrefs accountPrefs = new AccountPrefs(activityContext);
        LoginAccount loginAccount = accountPrefs.getAccountData();
        
        if (loginAccount == null) {
        	LoginActivity.launch(activityContext);
        	finishSplash();
        } else {
        	String username = loginAccount.getUsername();
        	String password = loginAccount.getPwd();
        	
        	boolean isNotUserName = TextUtils.isEmpty(username);
        	boolean isNotPassword = TextUtils.isEmpty(password);
        	
        	// With no username and no password the first-login screen opens. With only the
        	// username missing the login screen opens. With only the password missing the
        	// returning-login screen opens. When both are present the code goes on to the gesture
        	// check.
        	if (isNotUserName && isNotPassword) {
        		FristLoginActivity.launch(activityContext);
                finishSplash();
            } else if (isNotUserName) {
            	LoginActivity.launch(activityContext);
                finishSplash();
            } else if (isNotPassword) {
            	UnFristLoginActivity.launch(activityContext);
                finishSplash();
            } else {
            	
            	boolean isGestureLock = isGestureLocked();
            	if (isGestureLock) {
            		GestureVerifyActivity.launch(activityContext, "login_gesture");
            		finishSplash();
            	} else {
            		// This is the only branch here that does not call finishSplash; what follows
            		// depends on SplashLoginCallback.
            		autoLogin(username, password);
            	}

            }
        }
	}
	
	private void autoLogin(String username, String password) {
		
        UCManager.getInstance().login(username, password, "rm", new SplashLoginCallback(this));
	}

	private class DelayedStartTask implements Runnable {

		@Override
		public void run() {
			AccountPrefs accountPrefs = new AccountPrefs(activityContext);
			// A true start state sends the user to the guide and skips the account checks
			// entirely.
			if (accountPrefs.getStartState()) {
    			GuideActivity.launch(activityContext);
    			finishSplash();
			} else {
			    openNextScreen();
			}
		}
	}
	
	final void finishSplash() {
		// Removing callbacks first ensures that a task still queued cannot route again after
		// finishSplash.
		handler.removeCallbacks(startTask);
		finish();
	}
	
	private boolean isGestureLocked() {
		// Stays false when no current user exists, so gesture verification is skipped and
		// autoLogin runs.
		boolean result = false;
		AccountPrefs accountPrefs = new AccountPrefs(activityContext);
		CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
		
		if (currentUser != null) {
		    
		    // The uid is turned into a string and used as the key for the stored lock state of
		    // that user.
		    String userId = "" + currentUser.getUser().getUid();
		    if (!TextUtils.isEmpty(userId)) {
		        result = accountPrefs.getLockStateByUserId(userId);
	        }
		    
		}
		return result;
	}
	
	/**
	 * The checker gets the application context, while the callback gets both this activity and
	 * that context.
	 */
	private final void runFakeCheck(Context context) {
        FakeChecker checker = new FakeChecker(context);
        checker.setOnCheckedCallback(new FakeCheckCallback(this, context));
        checker.check();
    }


}
