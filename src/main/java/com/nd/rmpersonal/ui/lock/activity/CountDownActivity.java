/*
 * Shows a countdown screen that closes itself after a delay posted in bindEvents. The back key
 * sends the user to the login screen instead of simply returning.
 */
package com.nd.rmpersonal.ui.lock.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.event.base.EventBaseActivity;
import com.nd.rmpersonal.ui.login.activity.LoginActivity;

public class CountDownActivity extends EventBaseActivity {

	private Context activityContext;

	private long startTime = 0;

	public static void launch(Context context) {
		Intent intent = new Intent(context, CountDownActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_count_down;
	}

	@Override
	protected void initViews() {
		activityContext = this;
	}

	@Override
	protected void loadData() {
	}

	@Override
	protected void bindEvents() {

		startTime = System.currentTimeMillis();

		// Finishes the activity 60 * 1000 = 60 000 ms after bindEvents runs. The Handler posts to
		// the thread that created it.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				finish();
			}
		}, 60 * 1000L);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back opens LoginActivity and closes this screen, consuming the key so the default
			// back handling does not run.
			LoginActivity.launch(activityContext);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}
}
