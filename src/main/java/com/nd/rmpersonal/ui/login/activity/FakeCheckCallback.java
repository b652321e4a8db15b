/*
 * Receives the FakeChecker verdict for SplashActivity. A valid result does nothing. An invalid one
 * shows a centred toast, records the fail_fake analytics event and schedules KillProcessTask to
 * shut the app down.
 */
package com.nd.rmpersonal.ui.login.activity;

import android.content.Context;
import android.os.Handler;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.fakechecklibrary.FakeChecker;
import com.nd.rmpersonal.utils.AnalyticsUtil;
import com.nd.rmpersonal.utils.ToastUtil;

class FakeCheckCallback implements FakeChecker.OnCheckedCallback {
    final SplashActivity activity;
    final Context context;
    FakeCheckCallback(SplashActivity splashActivity,Context context){ activity=splashActivity;this.context=context;}

    @Override
    public void onCheckValid()
    {
    }

    @Override
    public void onCheckInvalid()
    {
        ToastUtil.toastCenter(context.getString(R.string.check_invalid_app_statement)); //非法APP
        AnalyticsUtil.onEvent("fail_fake");
        // The delay of 2 * 1000 ms gives the toast time to appear before shutdown. The no-argument
        // Handler posts to the looper of the thread running this callback.
        new Handler().postDelayed(new KillProcessTask(this), 2 * 1000);
    }
}
