package com.nd.rmpersonal.ui.login.activity;

class EnableSendButtonTask implements Runnable {
    final SendSmsCodeThread2 thread;
    EnableSendButtonTask(SendSmsCodeThread2 sendSmsCodeThread){thread=sendSmsCodeThread;}

    @Override
    public void run(){
        // Posted from the SMS thread's finally block, so this runs on every outcome.
        thread.activity.sendCodeButton.setEnabled(true);
    }
}
