/*
 * UI-thread task posted by UpdateMobileSmsCodeThread when a send attempt ends. It re-enables the
 * activity's send-code button.
 */
package com.nd.rmpersonal.ui.login.activity;

class EnableSendButtonTask implements Runnable {
    final UpdateMobileSmsCodeThread thread;
    EnableSendButtonTask(UpdateMobileSmsCodeThread sendSmsCodeThread){thread=sendSmsCodeThread;}

    @Override
    public void run(){
        thread.activity.sendCodeButton.setEnabled(true);
    }
}
