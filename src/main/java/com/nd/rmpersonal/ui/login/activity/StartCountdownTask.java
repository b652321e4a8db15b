/*
 * Starts a countdown on the send-code button, set with setTimes(20L), unless one is already
 * running. It also sets the button's blue text colour, its background and its label.
 */
package com.nd.rmpersonal.ui.login.activity;

import com.nd.rmpersonal.R;

class StartCountdownTask implements Runnable {
    final UpdatePhoneCommitActivity activity;
    StartCountdownTask(UpdatePhoneCommitActivity activity){
        super();this.activity=activity;
    }

    @Override
    public void run() {
        // The isRun guard stops a second call from restarting a countdown that is already running.
        if(!activity.sendCodeButton.isRun()){
            activity.sendCodeButton.setTimes(20L);
            activity.sendCodeButton.setColor(activity.getResources().getColor(R.color.common_text_color_blue));
            activity.sendCodeButton.beginRun();
            activity.sendCodeButton.setBackgroundResource(R.drawable.bg_btn_cancel_click);

            String sendAuthCode = activity.getResources().getString(R.string.register_get_auth_code_text);
            activity.sendCodeButton.setContent(sendAuthCode);
        }
    }
}
