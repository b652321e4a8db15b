/*
 * Runs on a background thread and passes the encryption settings activity and its lastPwd string
 * to that activity's callBack.
 */
package com.nd.rmpersonal.ui.setting.activity;

class ConfirmCallbackRunnable implements Runnable {
    final ConfirmClickListener confirmListener;

    ConfirmCallbackRunnable(ConfirmClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void run() {
        confirmListener.activity.callBack.callback(confirmListener.activity, confirmListener.activity.lastPwd);
    }
}
