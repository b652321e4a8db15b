/*
 * Timer task that resets the activity's exitPending counter to 0 when it fires.
 */
package com.nd.rmpersonal.ui.home.activity;

import java.util.TimerTask;

class ResetScrollFlagTask extends TimerTask{

    final HomeActivity activity;

    ResetScrollFlagTask(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void run() {
        activity.exitPending = 0;
    }
}
