/*
 * Stops the send-code button's countdown if one is running and restores its blue background. When
 * no countdown is running it changes nothing, so repeated calls have no effect.
 */
package com.nd.rmpersonal.ui.login.activity;

import com.nd.rmpersonal.R;

class ResetCountdownTask implements Runnable {
    final UpdatePhoneCommitActivity activity;
    ResetCountdownTask(UpdatePhoneCommitActivity activity){
        super();
        this.activity=activity;}

    @Override
    public void run()  {
        if(activity.sendCodeButton.isRun()){
            activity.sendCodeButton.stopRun();
            activity.sendCodeButton.setBackgroundResource(R.drawable.common_btn_blue_bg);
        }
    }
}
