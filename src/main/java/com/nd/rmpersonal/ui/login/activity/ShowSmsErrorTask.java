/*
 * UI-thread task posted by UpdateMobileSmsCodeThread when sending the SMS code fails. It shows the
 * error as a toast, stops the countdown, and returns the button's background and label to the
 * ready state.
 */
package com.nd.rmpersonal.ui.login.activity;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.utils.ToastUtil;

class ShowSmsErrorTask implements Runnable {
    final UpdateMobileSmsCodeThread thread;
    final String message;
    ShowSmsErrorTask(UpdateMobileSmsCodeThread sendSmsCodeThread, String message){thread=sendSmsCodeThread;this.message=message;}

    @Override
    public void run() {
        ToastUtil.toastCenter(message);
        thread.activity.sendCodeButton.stopRun();
        thread.activity.sendCodeButton.setBackgroundResource(R.drawable.common_btn_blue_bg);
        thread.activity.sendCodeButton.setText(thread.activity.getResources().getString(R.string.register_get_auth_code_text));
    }
}
